/*
 * Chooses how to read a global name from the frame's globals object and keeps that choice in the
 * node. execute tests the strategies recorded in stateBits in a fixed order, from the most
 * specific (one cached module or dict identity, guarded by singleContextAssumption) to the most
 * general, and calls the first whose guards hold. When none holds, or a guard assumption has been
 * invalidated, executeAndSpecialize takes the node lock and either reuses or installs a strategy.
 * It records the strategies that the new one supersedes in excludeBits so they are not installed
 * again, and then performs the read. The nested holder nodes keep per-strategy caches, and getCost
 * reports how many strategies and cache entries are live.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.subscript.GetItemNode;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

/**
 * Node whose specialization state lives in the fields below; instances are made only through
 * create(String), because the constructor is private.
 */
@GeneratedBy(ReadGlobalOrBuiltinNode.class)
public final class ReadGlobalOrBuiltinNodeGen extends ReadGlobalOrBuiltinNode {

    /**
     * Resolved once for the class; used both to create HashingStorageLibrary instances bound to a
     * particular storage and to fetch the uncached library for the uncached-library builtin-dict
     * strategy.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * One bit per active strategy, tested in this order by execute: 0b1 cached module, 0b10 any
     * module, 0b100 builtin dict with unchanged storage, 0b1000 cached builtin dict, 0b10000
     * builtin dict with cached-library list, 0b100000 builtin dict with uncached-library list,
     * 0b1000000 cached dict, 0b10000000 any dict, 0b100000000 dict with exception handling.
     * Written under the lock but read without it in execute, hence volatile.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;
    /**
     * Strategies that have been superseded and must not be installed again; the bit positions
     * differ from stateBits: 0b1 cached module, 0b10 unchanged storage, 0b100 cached builtin dict,
     * 0b1000 cached-library list, 0b10000 cached dict, 0b100000 any dict. Bits are only ever
     * added, never cleared.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;
    /**
     * Weak reference to the single module that the cached-module strategy matches, so the node
     * does not keep that module alive; once it is cleared, get returns null and the match fails.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> cachedGlobalsRef;
    /**
     * singleContextAssumption as it was when the cached-module strategy was installed; once it is
     * invalid, execute drops that strategy and respecializes.
     */
    @CompilerDirectives.CompilationFinal private Assumption cachedAssumption;
    /**
     * Single-entry cache that pins both a builtin dict and its storage object; it is non-null
     * exactly while state bit 0b100 is set, since every place that changes one also changes the
     * other.
     */
    @Child private ReadGlobalBuiltinDictCachedUnchangedStorageData unchangedStorageCache;
    /**
     * Single-entry cache for one builtin dict identity that does not pin the storage; it is set
     * and cleared together with state bit 0b1000.
     */
    @Child private ReadGlobalBuiltinDictCachedData dictCache;
    /**
     * Head of a list of at most three entries, each holding a HashingStorageLibrary created for a
     * storage seen earlier.
     */
    @Child private ReadGlobalBuiltinDict0Data dict0Cache;
    /**
     * Head of a list of at most three entries that share the uncached library and differ only in
     * their builtin-class profile.
     */
    @Child private ReadGlobalBuiltinDict1Data dict1Cache;
    /**
     * Weak reference to the single dict that the cached-dict strategy matches; it goes with the
     * item node and assumption below.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> dictCachedGlobalsRef;
    @Child private GetItemNode dictCachedGetItemNode;
    @CompilerDirectives.CompilationFinal private Assumption dictCachedAssumption;
    /**
     * Item node for the generic dict strategy, inserted when that strategy is installed.
     */
    @Child private GetItemNode dictGetItemNode;
    /**
     * Item node and error profile for the last-resort dict strategy, which is installed after the
     * plain dict read has thrown a PException.
     */
    @Child private GetItemNode dictWithExceptionGetItemNode;
    @Child private IsBuiltinClassProfile dictWithExceptionErrorProfile;

    /**
     * All caches start empty and stateBits is zero, so the first execute matches nothing and goes
     * straight to executeAndSpecialize.
     */
    private ReadGlobalOrBuiltinNodeGen(String attributeId) {
        super(attributeId);
    }

    /**
     * Fast path: checks each active strategy against the current globals and returns the first
     * read whose guards pass. An invalid assumption drops its cache before respecializing, and a
     * guard miss falls through to the next strategy, ending in executeAndSpecialize. ExplodeLoop
     * lets the compiler unroll the walks over the two lists, which have at most three entries
     * each.
     */
    @Override
    @ExplodeLoop
    public Object execute(VirtualFrame frameValue) {
        // Reads the volatile field once, so every test below works on one consistent snapshot even
        // if another thread respecializes meanwhile.
        int state = stateBits;
        if ((state & 0b1) != 0 /* is-active readGlobalCached */) {
            // Checked before the identity test, so an invalidated assumption removes the strategy
            // even when the globals would still match.
            if (!Assumption.isValidAssumption(cachedAssumption)) {
                // Deoptimizes compiled code, because the node's shape is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.removeCached();
                return executeAndSpecialize(frameValue);
            }
            // Null once the module has been collected; the cached strategy is then skipped and the
            // later ones are tried.
            Object cachedModuleGlobalsValue = this.cachedGlobalsRef.get();
            if (cachedModuleGlobalsValue != null) {
                // Reference comparison, so only the very object captured at installation matches.
                if (getGlobals(frameValue) == cachedModuleGlobalsValue && isModule(cachedModuleGlobalsValue)) {
                    return readGlobalCached(frameValue, cachedModuleGlobalsValue);
                }
            }
        }
        // Generic module strategy, guarded only by isModule, so it accepts any module globals once
        // the cached-module strategy has been superseded.
        if ((state & 0b10) != 0 /* is-active readGlobal */ && isModule(getGlobals(frameValue))) {
            return readGlobal(frameValue);
        }
        // Most specific dict strategy: needs the same dict object, the same storage object as at
        // caching time, and a library that still accepts that storage.
        if ((state & 0b100) != 0 /* is-active readGlobalBuiltinDictCachedUnchangedStorage */) {
            ReadGlobalBuiltinDictCachedUnchangedStorageData unchangedStorageCach__ = unchangedStorageCache;
            if (unchangedStorageCach__ != null) {
                if (!Assumption.isValidAssumption(unchangedStorageCach__.assumption)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeBuiltinDictCachedUnchangedStorage(unchangedStorageCach__);
                    return executeAndSpecialize(frameValue);
                }
                HashingStorage cachedStorageValue = unchangedStorageCach__.cachedStorageRef.get();
                if (unchangedStorageCach__.hlib.accepts(cachedStorageValue)) {
                    Object cachedGlobalsValue = unchangedStorageCach__.cachedGlobalsRef.get();
                    if (cachedGlobalsValue != null) {
                        if (getGlobals(frameValue) == cachedGlobalsValue && isBuiltinDict(cachedGlobalsValue, unchangedStorageCach__.builtinProfile)) {
                            if (cachedStorageValue != null) {
                                // If the dict has switched to another storage object since
                                // caching, this fails and the cached-dict strategy below gets a
                                // chance.
                                if (getStorage(cachedGlobalsValue) == cachedStorageValue) {
                                    return readGlobalBuiltinDictCachedUnchangedStorage(frameValue, cachedGlobalsValue, cachedStorageValue, unchangedStorageCach__.hlib, unchangedStorageCach__.builtinProfile);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Matches the same dict object without requiring its storage to be unchanged.
        if ((state & 0b1000) != 0 /* is-active readGlobalBuiltinDictCached */) {
            ReadGlobalBuiltinDictCachedData dictCach__ = dictCache;
            if (dictCach__ != null) {
                if (!Assumption.isValidAssumption(dictCach__.assumption)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeBuiltinDictCached(dictCach__);
                    return executeAndSpecialize(frameValue);
                }
                Object cachedGlobalsValue = dictCach__.cachedGlobalsRef.get();
                // Acceptance is tested against the dict's current storage, so a replaced storage
                // still matches as long as the cached library accepts it.
                if (dictCach__.hlib.accepts(getDictStorage(cachedGlobalsValue))) {
                    if (cachedGlobalsValue != null) {
                        if (getGlobals(frameValue) == cachedGlobalsValue && isBuiltinDict(cachedGlobalsValue, dictCach__.builtinProfile)) {
                            return readGlobalBuiltinDictCached(frameValue, cachedGlobalsValue, dictCach__.hlib, dictCach__.builtinProfile);
                        }
                    }
                }
            }
        }
        // Walks the list and uses the first entry whose library accepts the current globals'
        // storage and whose profile sees a builtin dict.
        if ((state & 0b10000) != 0 /* is-active readGlobalBuiltinDict with cached library */) {
            ReadGlobalBuiltinDict0Data current = dict0Cache;
            while (current != null) {
                if (current.hlib.accepts(ReadGlobalOrBuiltinNode.getGlobalStorage(frameValue)) && isBuiltinDict(getGlobals(frameValue), current.builtinProfile)) {
                    return readGlobalBuiltinDict(frameValue, current.hlib, current.builtinProfile);
                }
                current = current.next;
            }
        }
        // Entries here hold no library; the uncached HashingStorageLibrary is fetched on each
        // call, so the storage is not checked.
        if ((state & 0b100000) != 0 /* is-active readGlobalBuiltinDict with uncached library */) {
            ReadGlobalBuiltinDict1Data current = dict1Cache;
            while (current != null) {
                if (isBuiltinDict(getGlobals(frameValue), current.builtinProfile)) {
                    {
                        // Makes this node the encapsulating node while the uncached library runs,
                        // and restores the previous one in finally even if the read throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            HashingStorageLibrary uncachedHlib = HASHING_STORAGE_LIBRARY_.getUncached();
                            return readGlobalBuiltinDict(frameValue, uncachedHlib, current.builtinProfile);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                current = current.next;
            }
        }
        // Cached plain-dict strategy; a PException from the read makes the node give up this
        // strategy for good.
        if ((state & 0b1000000) != 0 /* is-active readGlobalDictCached */) {
            if (!Assumption.isValidAssumption(dictCachedAssumption)) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.removeDictCached();
                return executeAndSpecialize(frameValue);
            }
            Object dictCachedGlobalsValue = this.dictCachedGlobalsRef.get();
            if (dictCachedGlobalsValue != null) {
                if (getGlobals(frameValue) == dictCachedGlobalsValue && isDict(dictCachedGlobalsValue)) {
                    try {
                        return readGlobalDictCached(frameValue, dictCachedGlobalsValue, dictCachedGetItemNode);
                    } catch (PException ex) {
                        {
                            // Under the lock, the strategy is excluded (exclude bit 0b10000) and
                            // cleared from stateBits (0xffffffbf clears bit 0x40), then the read
                            // is retried through executeAndSpecialize, which moves to a later
                            // strategy.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            final Lock lock = getLock();
                            lock.lock();
                            try {
                                this.excludeBits = this.excludeBits | 0b10000;
                                this.stateBits = this.stateBits & 0xffffffbf /* remove-active readGlobalDictCached */;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(frameValue);
                        }
                    }
                }
            }
        }
        // Generic dict strategy with the same rule for PException: 0xffffff7f clears bit 0x80, and
        // exclude bit 0b100000 steers the next specialization to the exception-handling strategy.
        if ((state & 0b10000000) != 0 /* is-active readGlobalDict */ && isDict(getGlobals(frameValue))) {
            try {
                return readGlobalDict(frameValue, dictGetItemNode);
            } catch (PException ex) {
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    final Lock lock = getLock();
                    lock.lock();
                    try {
                        this.excludeBits = this.excludeBits | 0b100000;
                        this.stateBits = this.stateBits & 0xffffff7f /* remove-active readGlobalDict */;
                    } finally {
                        lock.unlock();
                    }
                    return executeAndSpecialize(frameValue);
                }
            }
        }
        // Last resort for dict globals; exceptions from this read propagate to the caller instead
        // of causing respecialization.
        if ((state & 0b100000000) != 0 /* is-active readGlobalDictWithException */ && isDict(getGlobals(frameValue))) {
            return readGlobalDictWithException(frameValue, dictWithExceptionGetItemNode, dictWithExceptionErrorProfile);
        }
        // No active strategy matched the current globals, or none is active yet.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue);
    }

    /**
     * Slow path, run under the node lock: for each strategy, in the same order as execute, it
     * reuses the existing cache if it still matches, or installs the strategy if it is not
     * excluded and its guards hold, then releases the lock and performs the read. hasLock records
     * whether the lock was already released, so the outer finally unlocks exactly once.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            Object oldGlobals_cached = null;
            // Cached-module strategy: first revalidate an existing entry, then try to create one.
            if ((exclude & 0b1) == 0 /* is-not-excluded readGlobalCached */) {
                boolean globals_cached_valid = false;
                if ((state & 0b1) != 0 /* is-active readGlobalCached */) {
                    oldGlobals_cached = cachedGlobalsRef.get();
                    if (oldGlobals_cached != null) {
                        if (getGlobals(frameValue) == oldGlobals_cached && isModule(oldGlobals_cached)) {
                            // A null assumption is treated as valid here.
                            if (cachedAssumption == null || Assumption.isValidAssumption(cachedAssumption)) {
                                globals_cached_valid = true;
                            }
                        }
                    }
                }
                if (!globals_cached_valid) {
                    // The weak reference is created first and then read back, so the object that
                    // is tested is the same object that gets stored.
                    TruffleWeakReference<Object> newWeakRef = new TruffleWeakReference(getGlobals(frameValue));
                    oldGlobals_cached = newWeakRef.get();
                    if (oldGlobals_cached != null) {
                        if (getGlobals(frameValue) == oldGlobals_cached && isModule(oldGlobals_cached)) {
                            // Identity caching is installed only while singleContextAssumption is
                            // valid; otherwise control moves on to the generic module strategy.
                            Assumption newAssumption = singleContextAssumption;
                            if (Assumption.isValidAssumption(newAssumption)) {
                                // Only one module is cached: if the strategy is already active for
                                // another module, nothing is replaced and the generic strategy
                                // takes over below.
                                if ((state & 0b1) == 0 /* is-not-active readGlobalCached */) {
                                    this.cachedGlobalsRef = newWeakRef;
                                    this.cachedAssumption = newAssumption;
                                    this.stateBits = state = state | 0b1 /* add-active readGlobalCached */;
                                    globals_cached_valid = true;
                                }
                            }
                        }
                    }
                }
                if (globals_cached_valid) {
                    // The lock is released before the read, so the read itself runs outside the
                    // lock.
                    lock.unlock();
                    hasLock = false;
                    return readGlobalCached(frameValue, oldGlobals_cached);
                }
            }
            // Example: module M1 is cached under bit 0b1; a later call with module M2 fails both
            // checks above and reaches here, so exclude gains 0b1 and state becomes 0b10, with the
            // cached-module strategy removed for good.
            if (isModule(getGlobals(frameValue))) {
                {
                    this.excludeBits = exclude = exclude | 0b1 /* add-exclude readGlobalCached */;
                    state = state & 0xfffffffe /* remove-active readGlobalCached */;
                    this.stateBits = state = state | 0b10 /* add-active readGlobal */;
                    lock.unlock();
                    hasLock = false;
                    return readGlobal(frameValue);
                }
            }
            Object oldGlobals_unchangedStorageCach__ = null;
            HashingStorage oldStorage_unchangedStorageCach__ = null;
            // Unchanged-storage strategy; both the dict and its storage are captured through weak
            // references.
            if ((exclude & 0b10) == 0 /* is-not-excluded readGlobalBuiltinDictCachedUnchangedStorage */) {
                ReadGlobalBuiltinDictCachedUnchangedStorageData cached_unchangedStorageCach__cast = unchangedStorageCache;
                boolean cached_unchangedStorageCach__valid = false;
                if ((state & 0b100) != 0 /* is-active readGlobalBuiltinDictCachedUnchangedStorage */) {
                    oldStorage_unchangedStorageCach__ = cached_unchangedStorageCach__cast.cachedStorageRef.get();
                    if (cached_unchangedStorageCach__cast.hlib.accepts(oldStorage_unchangedStorageCach__)) {
                        oldGlobals_unchangedStorageCach__ = cached_unchangedStorageCach__cast.cachedGlobalsRef.get();
                        if (oldGlobals_unchangedStorageCach__ != null) {
                            if (getGlobals(frameValue) == oldGlobals_unchangedStorageCach__ && isBuiltinDict(oldGlobals_unchangedStorageCach__, cached_unchangedStorageCach__cast.builtinProfile)) {
                                if (oldStorage_unchangedStorageCach__ != null) {
                                    if (getStorage(oldGlobals_unchangedStorageCach__) == oldStorage_unchangedStorageCach__) {
                                        if (cached_unchangedStorageCach__cast.assumption == null || Assumption.isValidAssumption(cached_unchangedStorageCach__cast.assumption)) {
                                            cached_unchangedStorageCach__valid = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (!cached_unchangedStorageCach__valid) {
                    TruffleWeakReference<Object> newWeakRef = new TruffleWeakReference(getGlobals(frameValue));
                    oldGlobals_unchangedStorageCach__ = newWeakRef.get();
                    if (oldGlobals_unchangedStorageCach__ != null) {
                        if (getGlobals(frameValue) == oldGlobals_unchangedStorageCach__) {
                            // A fresh profile is inserted for this check and kept in the entry if
                            // the entry is created.
                            IsBuiltinClassProfile builtinProfile = this.insert(IsBuiltinClassProfile.create());
                            if (isBuiltinDict(oldGlobals_unchangedStorageCach__, builtinProfile)) {
                                // The storage is taken from the current globals right after the
                                // dict check, so the dict and its storage are cached as a matching
                                // pair.
                                TruffleWeakReference<HashingStorage> storageRef = new TruffleWeakReference(getStorage(getGlobals(frameValue)));
                                oldStorage_unchangedStorageCach__ = storageRef.get();
                                if (oldStorage_unchangedStorageCach__ != null) {
                                    if (getStorage(oldGlobals_unchangedStorageCach__) == oldStorage_unchangedStorageCach__) {
                                        Assumption newAssumption = singleContextAssumption;
                                        if (Assumption.isValidAssumption(newAssumption)) {
                                            // Installed at most once; if it is already active for
                                            // another dict or storage, control falls to the
                                            // cached-builtin-dict strategy, which replaces it.
                                            if ((state & 0b100) == 0 /* is-not-active readGlobalBuiltinDictCachedUnchangedStorage */) {
                                                cached_unchangedStorageCach__cast = this.insert(new ReadGlobalBuiltinDictCachedUnchangedStorageData());
                                                cached_unchangedStorageCach__cast.cachedStorageRef = storageRef;
                                                cached_unchangedStorageCach__cast.cachedGlobalsRef = newWeakRef;
                                                cached_unchangedStorageCach__cast.hlib = cached_unchangedStorageCach__cast.insertAccessor((HASHING_STORAGE_LIBRARY_.create(oldStorage_unchangedStorageCach__)));
                                                cached_unchangedStorageCach__cast.builtinProfile = cached_unchangedStorageCach__cast.insertAccessor(builtinProfile);
                                                cached_unchangedStorageCach__cast.assumption = newAssumption;
                                                this.unchangedStorageCache = cached_unchangedStorageCach__cast;
                                                this.stateBits = state = state | 0b100 /* add-active readGlobalBuiltinDictCachedUnchangedStorage */;
                                                cached_unchangedStorageCach__valid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (cached_unchangedStorageCach__valid) {
                    lock.unlock();
                    hasLock = false;
                    return readGlobalBuiltinDictCachedUnchangedStorage(frameValue, oldGlobals_unchangedStorageCach__, oldStorage_unchangedStorageCach__, cached_unchangedStorageCach__cast.hlib, cached_unchangedStorageCach__cast.builtinProfile);
                }
            }
            Object oldGlobals_dictCach__ = null;
            // Cached-builtin-dict strategy; installing it discards the unchanged-storage cache, so
            // a dict whose storage changed moves to this looser identity cache.
            if ((exclude & 0b100) == 0 /* is-not-excluded readGlobalBuiltinDictCached */) {
                ReadGlobalBuiltinDictCachedData cached_dictCach__cast = dictCache;
                boolean cached_dictCach__valid = false;
                if ((state & 0b1000) != 0 /* is-active readGlobalBuiltinDictCached */) {
                    oldGlobals_dictCach__ = cached_dictCach__cast.cachedGlobalsRef.get();
                    if (cached_dictCach__cast.hlib.accepts(getDictStorage(oldGlobals_dictCach__))) {
                        if (oldGlobals_dictCach__ != null) {
                            if (getGlobals(frameValue) == oldGlobals_dictCach__ && isBuiltinDict(oldGlobals_dictCach__, cached_dictCach__cast.builtinProfile)) {
                                if (cached_dictCach__cast.assumption == null || Assumption.isValidAssumption(cached_dictCach__cast.assumption)) {
                                    cached_dictCach__valid = true;
                                }
                            }
                        }
                    }
                }
                if (!cached_dictCach__valid) {
                    TruffleWeakReference<Object> newWeakRef = new TruffleWeakReference(getGlobals(frameValue));
                    oldGlobals_dictCach__ = newWeakRef.get();
                    if (oldGlobals_dictCach__ != null) {
                        if (getGlobals(frameValue) == oldGlobals_dictCach__) {
                            IsBuiltinClassProfile builtinProfile_ = this.insert(IsBuiltinClassProfile.create());
                            if (isBuiltinDict(oldGlobals_dictCach__, builtinProfile_)) {
                                Assumption newAssumption = singleContextAssumption;
                                if (Assumption.isValidAssumption(newAssumption)) {
                                    if ((state & 0b1000) == 0 /* is-not-active readGlobalBuiltinDictCached */) {
                                        cached_dictCach__cast = this.insert(new ReadGlobalBuiltinDictCachedData());
                                        cached_dictCach__cast.cachedGlobalsRef = newWeakRef;
                                        cached_dictCach__cast.hlib = cached_dictCach__cast.insertAccessor((HASHING_STORAGE_LIBRARY_.create(getDictStorage(oldGlobals_dictCach__))));
                                        cached_dictCach__cast.builtinProfile = cached_dictCach__cast.insertAccessor(builtinProfile_);
                                        cached_dictCach__cast.assumption = newAssumption;
                                        this.dictCache = cached_dictCach__cast;
                                        // Exclude bit 0b10 and mask 0xfffffffb (clearing state bit
                                        // 0b100) supersede the unchanged-storage entry
                                        // permanently.
                                        this.excludeBits = exclude = exclude | 0b10 /* add-exclude readGlobalBuiltinDictCachedUnchangedStorage */;
                                        this.unchangedStorageCache = null;
                                        state = state & 0xfffffffb /* remove-active readGlobalBuiltinDictCachedUnchangedStorage */;
                                        this.stateBits = state = state | 0b1000 /* add-active readGlobalBuiltinDictCached */;
                                        cached_dictCach__valid = true;
                                    }
                                }
                            }
                        }
                    }
                }
                if (cached_dictCach__valid) {
                    lock.unlock();
                    hasLock = false;
                    return readGlobalBuiltinDictCached(frameValue, oldGlobals_dictCach__, cached_dictCach__cast.hlib, cached_dictCach__cast.builtinProfile);
                }
            }
            // Cached-library list: search the existing entries while counting them in count0_, and
            // add one only if none matched and fewer than three exist.
            if ((exclude & 0b1000) == 0 /* is-not-excluded readGlobalBuiltinDict with cached library */) {
                int count0_ = 0;
                ReadGlobalBuiltinDict0Data current = dict0Cache;
                if ((state & 0b10000) != 0 /* is-active readGlobalBuiltinDict with cached library */) {
                    while (current != null) {
                        if (current.hlib.accepts(ReadGlobalOrBuiltinNode.getGlobalStorage(frameValue)) && isBuiltinDict(getGlobals(frameValue), current.builtinProfile)) {
                            break;
                        }
                        current = current.next;
                        count0_++;
                    }
                }
                // current is null when no entry matched or the list was not active yet.
                if (current == null) {
                    IsBuiltinClassProfile builtinProfile0 = this.insert(IsBuiltinClassProfile.create());
                    if (isBuiltinDict(getGlobals(frameValue), builtinProfile0)) {
                        // Example: with three entries, none of which accepts this storage, count0_
                        // is 3, nothing is added, current stays null, and the uncached-library
                        // list below is tried.
                        if (count0_ < (3)) {
                            // The new entry is pushed at the front, with the old head as its next.
                            this.dict0Cache = current = this.insert(new ReadGlobalBuiltinDict0Data(dict0Cache));
                            current.hlib = current.insertAccessor((HASHING_STORAGE_LIBRARY_.create(ReadGlobalOrBuiltinNode.getGlobalStorage(frameValue))));
                            current.builtinProfile = current.insertAccessor(builtinProfile0);
                            // Adding an entry removes both identity caches for builtin dicts:
                            // 0b110 excludes them, and 0xfffffff3 clears state bits 0b100 and
                            // 0b1000.
                            this.excludeBits = exclude = exclude | 0b110 /* add-exclude readGlobalBuiltinDictCachedUnchangedStorage, readGlobalBuiltinDictCached */;
                            this.unchangedStorageCache = null;
                            this.dictCache = null;
                            state = state & 0xfffffff3 /* remove-active readGlobalBuiltinDictCachedUnchangedStorage, readGlobalBuiltinDictCached */;
                            this.stateBits = state = state | 0b10000 /* add-active readGlobalBuiltinDict with cached library */;
                        }
                    }
                }
                if (current != null) {
                    lock.unlock();
                    hasLock = false;
                    return readGlobalBuiltinDict(frameValue, current.hlib, current.builtinProfile);
                }
            }
            // Uncached-library list; this node is the encapsulating node for the whole search and
            // read, and the previous one is restored in finally.
            HashingStorageLibrary uncachedHlib = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                int count1_ = 0;
                ReadGlobalBuiltinDict1Data current = dict1Cache;
                if ((state & 0b100000) != 0 /* is-active readGlobalBuiltinDict with uncached library */) {
                    while (current != null) {
                        if (isBuiltinDict(getGlobals(frameValue), current.builtinProfile)) {
                            uncachedHlib = (HASHING_STORAGE_LIBRARY_.getUncached());
                            break;
                        }
                        current = current.next;
                        count1_++;
                    }
                }
                if (current == null) {
                    IsBuiltinClassProfile builtinProfile1 = this.insert(IsBuiltinClassProfile.create());
                    if (isBuiltinDict(getGlobals(frameValue), builtinProfile1)) {
                        // The same limit of three entries applies to this list.
                        if (count1_ < (3)) {
                            this.dict1Cache = current = this.insert(new ReadGlobalBuiltinDict1Data(dict1Cache));
                            uncachedHlib = (HASHING_STORAGE_LIBRARY_.getUncached());
                            current.builtinProfile = current.insertAccessor(builtinProfile1);
                            // Once this list is used, all three earlier builtin-dict strategies
                            // are excluded and cleared; 0xffffffe3 clears bits 0b100, 0b1000 and
                            // 0b10000.
                            this.excludeBits = exclude = exclude | 0b1110 /* add-exclude readGlobalBuiltinDictCachedUnchangedStorage, readGlobalBuiltinDictCached, readGlobalBuiltinDict with cached library */;
                            this.unchangedStorageCache = null;
                            this.dictCache = null;
                            this.dict0Cache = null;
                            state = state & 0xffffffe3 /* remove-active readGlobalBuiltinDictCachedUnchangedStorage, readGlobalBuiltinDictCached, readGlobalBuiltinDict with cached library */;
                            this.stateBits = state = state | 0b100000 /* add-active readGlobalBuiltinDict with uncached library */;
                        }
                    }
                }
                // uncachedHlib is set whenever current is non-null, because both paths above that
                // leave current set also assign it.
                if (current != null) {
                    lock.unlock();
                    hasLock = false;
                    return readGlobalBuiltinDict(frameValue, uncachedHlib, current.builtinProfile);
                }
            } finally {
                encapsulating_.set(prev_);
            }
            Object oldGlobals_dictCachedGetItemNode = null;
            // Cached plain-dict strategy, revalidated or installed in the same way as the
            // cached-module strategy.
            if ((exclude & 0b10000) == 0 /* is-not-excluded readGlobalDictCached */) {
                boolean cached_dictCachedGetItemNode_valid = false;
                if ((state & 0b1000000) != 0 /* is-active readGlobalDictCached */) {
                    oldGlobals_dictCachedGetItemNode = dictCachedGlobalsRef.get();
                    if (oldGlobals_dictCachedGetItemNode != null) {
                        if (getGlobals(frameValue) == oldGlobals_dictCachedGetItemNode && isDict(oldGlobals_dictCachedGetItemNode)) {
                            if (dictCachedAssumption == null || Assumption.isValidAssumption(dictCachedAssumption)) {
                                cached_dictCachedGetItemNode_valid = true;
                            }
                        }
                    }
                }
                if (!cached_dictCachedGetItemNode_valid) {
                    TruffleWeakReference<Object> newWeakRef = new TruffleWeakReference(getGlobals(frameValue));
                    oldGlobals_dictCachedGetItemNode = newWeakRef.get();
                    if (oldGlobals_dictCachedGetItemNode != null) {
                        if (getGlobals(frameValue) == oldGlobals_dictCachedGetItemNode && isDict(oldGlobals_dictCachedGetItemNode)) {
                            Assumption newAssumption = singleContextAssumption;
                            if (Assumption.isValidAssumption(newAssumption)) {
                                // Installed once; a later, different dict falls through to the
                                // generic dict strategy.
                                if ((state & 0b1000000) == 0 /* is-not-active readGlobalDictCached */) {
                                    this.dictCachedGlobalsRef = newWeakRef;
                                    this.dictCachedGetItemNode = this.insert(GetItemNode.create());
                                    this.dictCachedAssumption = newAssumption;
                                    this.stateBits = state = state | 0b1000000 /* add-active readGlobalDictCached */;
                                    cached_dictCachedGetItemNode_valid = true;
                                }
                            }
                        }
                    }
                }
                // The read runs after unlocking; on PException the lock is reacquired only to
                // update the bits, released again, and this method recurses. hasLock is already
                // false, so the outer finally does not unlock a second time.
                if (cached_dictCachedGetItemNode_valid) {
                    try {
                        lock.unlock();
                        hasLock = false;
                        return readGlobalDictCached(frameValue, oldGlobals_dictCachedGetItemNode, dictCachedGetItemNode);
                    } catch (PException ex) {
                        {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            lock.lock();
                            try {
                                this.excludeBits = this.excludeBits | 0b10000;
                                this.stateBits = this.stateBits & 0xffffffbf /* remove-active readGlobalDictCached */;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(frameValue);
                        }
                    }
                }
            }
            // Reached when the generic dict strategy was excluded after an exception, or when the
            // globals are not a dict at all.
            if ((exclude & 0b100000) != 0 /* is-excluded readGlobalDict */ || !isDict(getGlobals(frameValue))) {
                // Installing the exception-handling strategy excludes both other dict strategies
                // (0b110000) and clears their state bits with 0xffffff3f.
                if (isDict(getGlobals(frameValue))) {
                    {
                        this.dictWithExceptionGetItemNode = this.insert(GetItemNode.create());
                        this.dictWithExceptionErrorProfile = this.insert(IsBuiltinClassProfile.create());
                        this.excludeBits = exclude = exclude | 0b110000 /* add-exclude readGlobalDictCached, readGlobalDict */;
                        state = state & 0xffffff3f /* remove-active readGlobalDictCached, readGlobalDict */;
                        this.stateBits = state = state | 0b100000000 /* add-active readGlobalDictWithException */;
                        lock.unlock();
                        hasLock = false;
                        return readGlobalDictWithException(frameValue, dictWithExceptionGetItemNode, dictWithExceptionErrorProfile);
                    }
                }
                // The globals are neither a module nor a dict that any earlier strategy took; the
                // exception carries no child nodes and no values.
                throw new UnsupportedSpecializationException(this, new Node[] {}, new Object[] {});
            }
            {
                // Generic dict strategy, installed when the cached-dict strategy did not apply;
                // 0xffffffbf clears bit 0b1000000, and exclude bit 0b10000 stops that cache from
                // coming back.
                this.dictGetItemNode = this.insert(GetItemNode.create());
                this.excludeBits = exclude = exclude | 0b10000 /* add-exclude readGlobalDictCached */;
                state = state & 0xffffffbf /* remove-active readGlobalDictCached */;
                this.stateBits = state = state | 0b10000000 /* add-active readGlobalDict */;
                // Same PException handling as the cached-dict case: exclude bit 0b100000 makes the
                // recursive call install the exception-handling strategy.
                try {
                    lock.unlock();
                    hasLock = false;
                    return readGlobalDict(frameValue, dictGetItemNode);
                } catch (PException ex) {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        lock.lock();
                        try {
                            this.excludeBits = this.excludeBits | 0b100000;
                            this.stateBits = this.stateBits & 0xffffff7f /* remove-active readGlobalDict */;
                        } finally {
                            lock.unlock();
                        }
                        return executeAndSpecialize(frameValue);
                    }
                }
            }
        } finally {
            // Covers every path that returns or throws before an explicit unlock.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * UNINITIALIZED when no bit is active; MONOMORPHIC when exactly one strategy is active and
     * neither list has more than one entry; POLYMORPHIC otherwise.
     */
    @Override
    public NodeCost getCost() {
        int state = this.stateBits;
        if (state == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // Power-of-two test: for state 0b100000, state - 1 is 0b011111 and the AND is zero;
            // for 0b110 the AND is 0b100, which is not zero.
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                ReadGlobalBuiltinDict0Data dict0Cache_ = dict0Cache;
                ReadGlobalBuiltinDict1Data current = dict1Cache;
                if ((dict0Cache_ == null || dict0Cache_.next == null) && (current == null || current.next == null)) {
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
     * Called from execute after the cached-dict assumption failed; it only clears the state bit,
     * leaving the weak reference and item node in place and the strategy not excluded, so it can
     * be installed again.
     */
    void removeDictCached() {
        final Lock lock = getLock();
        lock.lock();
        try {
            this.stateBits = this.stateBits & 0xffffffbf /* remove-active readGlobalDictCached */;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Called from execute after the cached-module assumption failed; clears bit 0b1 without
     * excluding the strategy.
     */
    void removeCached() {
        final Lock lock = getLock();
        lock.lock();
        try {
            this.stateBits = this.stateBits & 0xfffffffe /* remove-active readGlobalCached */;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears bit 0b1000 and drops the cache entry under the lock, without excluding the strategy.
     */
    void removeBuiltinDictCached(Object oldCache) {
        final Lock lock = getLock();
        lock.lock();
        try {
            this.stateBits = this.stateBits & 0xfffffff7 /* remove-active readGlobalBuiltinDictCached */;
            this.dictCache = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears bit 0b100 and drops the unchanged-storage entry under the lock, without excluding the
     * strategy.
     */
    void removeBuiltinDictCachedUnchangedStorage(Object oldCache) {
        final Lock lock = getLock();
        lock.lock();
        try {
            this.stateBits = this.stateBits & 0xfffffffb /* remove-active readGlobalBuiltinDictCachedUnchangedStorage */;
            this.unchangedStorageCache = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The only way to obtain an instance; the node starts with no active strategy.
     */
    public static ReadGlobalOrBuiltinNode create(String attributeId) {
        return new ReadGlobalOrBuiltinNodeGen(attributeId);
    }

    /**
     * Holder for the unchanged-storage strategy; its library and profile are adopted as its
     * children through insertAccessor.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    private static final class ReadGlobalBuiltinDictCachedUnchangedStorageData extends Node {

        /**
         * Both references are weak, so the cache keeps neither the dict nor its storage alive.
         */
        @CompilerDirectives.CompilationFinal TruffleWeakReference<HashingStorage> cachedStorageRef;
        @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> cachedGlobalsRef;
        @Child HashingStorageLibrary hlib;
        @Child IsBuiltinClassProfile builtinProfile;
        /**
         * singleContextAssumption as captured when the entry was made; execute drops the entry
         * once it is invalid.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption;

        ReadGlobalBuiltinDictCachedUnchangedStorageData() {
        }

        /**
         * The holder reports NONE so that it adds nothing to the node's cost.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes Node.insert, which is protected, so the enclosing node can adopt children
            // into this holder.
            return super.insert(node);
        }
    }

    /**
     * Holder for the cached-builtin-dict strategy: the dict identity, a library for its storage at
     * creation, a builtin-class profile and the assumption.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    private static final class ReadGlobalBuiltinDictCachedData extends Node {

        @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> cachedGlobalsRef;
        @Child HashingStorageLibrary hlib;
        @Child IsBuiltinClassProfile builtinProfile;
        @CompilerDirectives.CompilationFinal Assumption assumption;

        ReadGlobalBuiltinDictCachedData() {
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
     * One link of the cached-library list; next is a child, so the whole chain is adopted into the
     * node tree.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    private static final class ReadGlobalBuiltinDict0Data extends Node {

        @Child ReadGlobalBuiltinDict0Data next;
        @Child HashingStorageLibrary hlib;
        @Child IsBuiltinClassProfile builtinProfile;

        ReadGlobalBuiltinDict0Data(ReadGlobalBuiltinDict0Data next) {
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
     * One link of the uncached-library list; it holds only a profile, because the library is
     * fetched uncached on each call.
     */
    @GeneratedBy(ReadGlobalOrBuiltinNode.class)
    private static final class ReadGlobalBuiltinDict1Data extends Node {

        @Child ReadGlobalBuiltinDict1Data next;
        @Child IsBuiltinClassProfile builtinProfile;

        ReadGlobalBuiltinDict1Data(ReadGlobalBuiltinDict1Data next) {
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
}
