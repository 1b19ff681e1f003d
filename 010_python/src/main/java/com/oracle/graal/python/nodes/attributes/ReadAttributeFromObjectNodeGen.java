/*
 * Reads an attribute of an object by key, choosing among several read strategies and caching that
 * choice in the node. Each of the three node classes keeps a bit set in state_ that records which
 * strategies it has seen. execute tries the active strategies in a fixed order. When none applies,
 * executeAndSpecialize runs under the node lock: it installs the child nodes of the first strategy
 * whose conditions hold, sets its bit and performs the read. A per-module identity cache for
 * module dicts lasts only until a general dict read is installed; from then on exclude_ keeps it
 * off.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeClass;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.PHashingCollection;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

/**
 * Reads attributes from Python objects, modules, foreign objects and unboxed values. It has no
 * catch-all case, so an input that fits no case ends in UnsupportedSpecializationException. Its
 * state_ bits are 0b1 dynamic storage, 0b10 module dict, 0b100 dict, 0b1000 foreign and 0b10000
 * unboxed.
 */
@GeneratedBy(ReadAttributeFromObjectNode.class)
public final class ReadAttributeFromObjectNodeGen extends ReadAttributeFromObjectNode {

    /**
     * Library used by the dynamic storage case both for its hasDict guard and as an argument to
     * readFromDynamicStorage. It is set together with dynamicStorageRead_ when bit 0b1 is turned
     * on.
     */
    @Child private PythonObjectLibrary dynamicStorageLib_;
    /**
     * Reads attributes kept in the object's own storage rather than in a dict. It is non-null
     * whenever bit 0b1 is set.
     */
    @Child private ReadAttributeFromDynamicObjectNode dynamicStorageRead_;
    /**
     * Holds the single cached module together with its dict and storage. It is null while the
     * module dict case is inactive, after the assumption failed, or once the dict case has taken
     * over.
     */
    @Child private ReadFromBuiltinModuleDictData builtinModuleDictCache_;
    /**
     * Children for the general dict read. Installing them is also what switches the module dict
     * case off for good.
     */
    @Child private ReadFromDictData dictCache_;
    /**
     * Children for interop reads on foreign objects. It is set only together with bit 0b1000.
     */
    @Child private ReadForeignData foreignCache_;
    /**
     * Library whose isForeignObject test keeps foreign values out of the unboxed case, so the
     * foreign and unboxed cases never both accept one value.
     */
    @Child private PythonObjectLibrary unboxedLib_;

    /**
     * The library factories are resolved once per class. create(receiver) yields a library
     * specialized to that one receiver, createDispatched(n) yields one with an inline cache limit
     * of n, and getUncached() yields one that works without being adopted into a tree.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Bit 0b1 marks the module dict case as excluded. It is set once the dict case is installed
     * and never cleared here. As a compilation-final field it is folded into compiled code, so
     * that code is invalidated before the value changes.
     */
    private @CompilationFinal volatile int exclude_;

    /**
     * Bit set of active cases; 0 means no call has been specialized yet. Every write happens under
     * the node lock. Because the field is volatile, threads in execute that read it without the
     * lock see the children that were installed before the bit was set.
     */
    private @CompilationFinal volatile int state_;

    /**
     * Private, so nodes are obtained only through create().
     */
    private ReadAttributeFromObjectNodeGen() {
    }

    @Override
    public Object execute(Object object, Object key) {
        // Read once, so every check in this call sees the same bits even if another thread
        // specializes the node meanwhile.
        int s0 = state_;
        // Dynamic storage is tried first. It covers objects that have no dict, and also hidden
        // keys, which are never looked up in a dict even when the object has one.
        if ((s0 & 0b1) != 0 /* is-active dynamicStorageRead(ReadAttributeFromDynamicObjectNode) */) {
            if (object instanceof PythonObject) {
                PythonObject pythonObject = (PythonObject) object;
                // The guard is re-evaluated on every call, because whether an object has a dict is
                // a property of the object, not of the node.
                if (!dynamicStorageLib_.hasDict(pythonObject) || ObjectAttributeNode.isHiddenKey(key)) {
                    return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObject, key, dynamicStorageLib_, dynamicStorageRead_);
                }
            }
        }
        // The module dict case succeeds only for the very module cached earlier. That module must
        // still be reachable through its weak reference, and its dict must still use the same
        // storage object. Any mismatch falls through to the later cases rather than respecializing
        // at once.
        if ((s0 & 0b10) != 0 /* is-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */) {
            if (object instanceof PythonModule) {
                PythonModule builtinModuleDictObject_ = (PythonModule) object;
                if (key instanceof String) {
                    String builtinModuleDictKey_ = (String) key;
                    ReadFromBuiltinModuleDictData s1_ = builtinModuleDictCache_;
                    if (s1_ != null) {
                        // The cache pins object identities, and that is valid only while the
                        // captured assumption holds. Once it fails, the cache is dropped and the
                        // call respecializes, which may then take the dict case instead.
                        if (!Assumption.isValidAssumption(s1_.assumption)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeReadFromBuiltinModuleDict( s1_);
                            return executeAndSpecialize(object, key);
                        }
                        // lib and hlib were each created for exactly one receiver, so accepts
                        // confirms that the module and the storage still match those receivers
                        // before the libraries are used.
                        if (s1_.lib.accepts(builtinModuleDictObject_)) {
                            // The result may be null if the storage was collected. The null test
                            // comes in the next combined condition.
                            HashingStorage builtinModuleDictStorage_ = s1_.weakCachedStorage.get();
                            if (s1_.hlib.accepts(builtinModuleDictStorage_)) {
                                PythonModule builtinModuleDictCachedObject_ = s1_.weakCachedObject.get();
                                // Identity, not equality: a different module object with the same
                                // contents does not hit this cache.
                                if (builtinModuleDictCachedObject_ != null && builtinModuleDictCachedObject_ == builtinModuleDictObject_) {
                                    PHashingCollection builtinModuleDictDict_ = s1_.weakCachedDict.get();
                                    // Comparing the module's current storage with the cached one
                                    // detects that the dict or its storage was replaced since
                                    // caching. The cached pieces are then not used, and the read
                                    // continues with the later cases.
                                    if (builtinModuleDictDict_ != null && builtinModuleDictStorage_ != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject_, builtinModuleDictDict_) == builtinModuleDictStorage_) {
                                        return ReadAttributeFromObjectNode.readFromBuiltinModuleDict(builtinModuleDictObject_, builtinModuleDictKey_, s1_.lib, builtinModuleDictCachedObject_, builtinModuleDictDict_, builtinModuleDictStorage_, s1_.hlib);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // One combined test on bits 0b100, 0b1000 and 0b10000 lets a node that only uses the first
        // two cases skip the rest with a single check.
        if ((s0 & 0b11100) != 0 /* is-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) || foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) || unboxed(Object, Object, PythonObjectLibrary) */) {
            if ((s0 & 0b100) != 0 /* is-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */) {
                if (object instanceof PythonObject) {
                    PythonObject dictObject_ = (PythonObject) object;
                    ReadFromDictData s4_ = dictCache_;
                    if (s4_ != null) {
                        // This is the exact complement of the dynamic storage guard: a visible key
                        // on an object that has a dict.
                        if (!ObjectAttributeNode.isHiddenKey(key) && s4_.lib.hasDict(dictObject_)) {
                            return ReadAttributeFromObjectNode.readFromDict(dictObject_, key, s4_.lib, s4_.getDictStorage, s4_.hlib);
                        }
                    }
                }
            }
            if ((s0 & 0b11000) != 0 /* is-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) || unboxed(Object, Object, PythonObjectLibrary) */) {
                if ((s0 & 0b1000) != 0 /* is-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */) {
                    ReadForeignData s6_ = foreignCache_;
                    if (s6_ != null) {
                        // Foreign is tried before unboxed. The unboxed guard requires a value that
                        // is not foreign, so the two cases never compete for the same value.
                        if (s6_.plib.isForeignObject(object)) {
                            return ReadAttributeFromObjectNode.readForeign(object, key, s6_.castNode, s6_.plib, s6_.fromForeign, s6_.read);
                        }
                    }
                }
                if ((s0 & 0b10000) != 0 /* is-active unboxed(Object, Object, PythonObjectLibrary) */) {
                    // Python objects and native objects are excluded by type, and foreign values
                    // by the library.
                    if (!PGuards.isPythonObject(object) && !PGuards.isNativeObject(object) && !unboxedLib_.isForeignObject(object)) {
                        return ReadAttributeFromObjectNode.readUnboxed(object, key, unboxedLib_);
                    }
                }
            }
        }
        // Nothing matched. The compiled code assumed the old bits, so it is invalidated before
        // executeAndSpecialize changes state_.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key);
    }

    /**
     * Slow path that tries the cases in the same order as execute. For the first case whose guard
     * holds, it installs that case's children under the lock, records the bit and runs the read.
     * Only the module dict branch can fall through without returning. No case is a catch-all, so
     * an unmatched input throws.
     */
    private Object executeAndSpecialize(Object object, Object key) {
        // This lock serializes specialization, so two threads cannot install children or write
        // state_ at the same time.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // The local copies are updated with each write, so later guards in this call see the new
        // bits. oldState and oldExclude keep the values from entry for the polymorphism check in
        // finally.
        int state_0 = state_;
        int exclude_0 = exclude_;
        int oldState = state_0;
        int oldExclude = exclude_0;
        try {
            if (object instanceof PythonObject) {
                PythonObject pythonObject = (PythonObject) object;
                // A fresh dispatched library is inserted only to evaluate the guard. It becomes
                // dynamicStorageLib_ only if the guard passes.
                PythonObjectLibrary dynamicStorageLibShared = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                if (!dynamicStorageLibShared.hasDict(pythonObject) || ObjectAttributeNode.isHiddenKey(key)) {
                    this.dynamicStorageLib_ = super.insert((dynamicStorageLibShared));
                    this.dynamicStorageRead_ = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                    // state_ is written after both children are in place, so a thread in execute
                    // that sees bit 0b1 finds dynamicStorageLib_ and dynamicStorageRead_ already
                    // set.
                    state_ = state_0 = state_0 | 0b1 /* add-active dynamicStorageRead(ReadAttributeFromDynamicObjectNode) */;
                    // The lock is released before the read, so the read runs outside it. Setting
                    // hasLock to false stops finally from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObject, key, dynamicStorageLibShared, dynamicStorageRead_);
                }
            }
            // These are filled in by the guard checks below and passed to
            // readFromBuiltinModuleDict, so the read uses exactly the module, dict and storage
            // that were checked.
            HashingStorage builtinModuleDictStorage__shared = null;
            PHashingCollection builtinModuleDictDict__shared = null;
            PythonModule builtinModuleDictCachedObject__shared = null;
            // A set exclude bit means the dict case has taken over. From then on, module
            // attributes are read through readFromDict instead.
            if (exclude_0 == 0) {
                if (object instanceof PythonModule) {
                    PythonModule builtinModuleDictObject__ = (PythonModule) object;
                    if (key instanceof String) {
                        String builtinModuleDictKey__ = (String) key;
                        ReadFromBuiltinModuleDictData s1_ = builtinModuleDictCache_;
                        boolean builtinModuleDictCreate_ = false;
                        // Reuse path: an existing cache serves this call only if the same checks
                        // as in execute pass and its assumption is null or still valid.
                        if ((state_0 & 0b10) != 0 /* is-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */ && s1_.lib.accepts(builtinModuleDictObject__)) {
                            builtinModuleDictStorage__shared = s1_.weakCachedStorage.get();
                            if (s1_.hlib.accepts(builtinModuleDictStorage__shared)) {
                                builtinModuleDictCachedObject__shared = s1_.weakCachedObject.get();
                                if (builtinModuleDictCachedObject__shared != null && builtinModuleDictCachedObject__shared == builtinModuleDictObject__) {
                                    builtinModuleDictDict__shared = s1_.weakCachedDict.get();
                                    // If all checks hold, builtinModuleDictCreate_ becomes true
                                    // and the cached holder is reused without building anything
                                    // new.
                                    if (builtinModuleDictDict__shared != null && builtinModuleDictStorage__shared != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject__, builtinModuleDictDict__shared) == builtinModuleDictStorage__shared && (s1_.assumption == null || Assumption.isValidAssumption(s1_.assumption))) {
                                        builtinModuleDictCreate_ = true;
                                    }
                                }
                            }
                        }
                        // Builds candidate weak references for this module, but they are stored
                        // only if the case is not active yet, so at most one module is cached.
                        // Example: a node that cached module A and then sees module B finds bit
                        // 0b10 set. It skips creation and falls to the dict case, which then turns
                        // module caching off.
                        if (!builtinModuleDictCreate_) {
                            // Weak references let the cache point at the module, its dict and its
                            // storage without keeping them alive. Right after creation get() still
                            // returns the object, because a strong local reference exists.
                            TruffleWeakReference<PythonModule> weakCachedObject_ = new TruffleWeakReference<>( builtinModuleDictObject__);
                            builtinModuleDictCachedObject__shared = weakCachedObject_.get();
                            if (builtinModuleDictCachedObject__shared != null && builtinModuleDictCachedObject__shared == builtinModuleDictObject__) {
                                // Only a module with a non-null dict can be cached. Otherwise the
                                // call continues to the dict case.
                                TruffleWeakReference<PHashingCollection> weakCachedDict_ = new TruffleWeakReference<>( ReadAttributeFromObjectNode.getDict( builtinModuleDictObject__));
                                builtinModuleDictDict__shared = weakCachedDict_.get();
                                if (builtinModuleDictDict__shared != null) {
                                    // The storage is taken from a second getDict call and then
                                    // compared with the storage of the dict captured above. The
                                    // two must agree before anything is cached.
                                    TruffleWeakReference<HashingStorage> weakCachedStorage_ = new TruffleWeakReference<>( ReadAttributeFromObjectNode.getStorage( builtinModuleDictObject__, ReadAttributeFromObjectNode.getDict( builtinModuleDictObject__)));
                                    builtinModuleDictStorage__shared = weakCachedStorage_.get();
                                    if (builtinModuleDictStorage__shared != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject__, builtinModuleDictDict__shared) == builtinModuleDictStorage__shared) {
                                        // If the assumption returned here is already invalid,
                                        // nothing is cached and the call continues to the dict
                                        // case.
                                        Assumption builtinModuleDictAssumption_ = PNodeWithContext.singleContextAssumption();
                                        if (Assumption.isValidAssumption(builtinModuleDictAssumption_)) {
                                            // With the bit already set, a non-matching module is
                                            // not cached in place of the old one. It simply falls
                                            // through.
                                            if ((state_0 & 0b10) == 0 /* is-not-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */) {
                                                s1_ = super.insert(new ReadFromBuiltinModuleDictData());
                                                s1_.weakCachedStorage = weakCachedStorage_;
                                                s1_.weakCachedDict = weakCachedDict_;
                                                s1_.weakCachedObject = weakCachedObject_;
                                                // Each library is specialized to the exact module or
                                                // storage, which is why execute checks accepts
                                                // before using them.
                                                s1_.lib = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY.create(builtinModuleDictObject__)));
                                                s1_.hlib = s1_.insertAccessor((HASHING_STORAGE_LIBRARY.create(builtinModuleDictStorage__shared)));
                                                s1_.assumption = builtinModuleDictAssumption_;
                                                this.builtinModuleDictCache_ = s1_;
                                                state_0 = state_0 | 0b10 /* add-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                                                state_ = state_0;
                                                builtinModuleDictCreate_ = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached both for a reused holder and for one just built. In both cases
                        // s1_ holds the libraries to use.
                        if (builtinModuleDictCreate_) {
                            lock.unlock();
                            hasLock = false;
                            return ReadAttributeFromObjectNode.readFromBuiltinModuleDict(builtinModuleDictObject__, builtinModuleDictKey__, s1_.lib, builtinModuleDictCachedObject__shared, builtinModuleDictDict__shared, builtinModuleDictStorage__shared, s1_.hlib);
                        }
                    }
                }
            }
            // The dict case takes any PythonObject with a visible key and a dict, modules
            // included, once module caching failed or was excluded.
            if (object instanceof PythonObject) {
                PythonObject dictObject__ = (PythonObject) object;
                if (!ObjectAttributeNode.isHiddenKey(key)) {
                    // Another fresh library evaluates the dict guard, which is the complement of
                    // the dynamic storage guard tested above.
                    PythonObjectLibrary dictLibShared = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                    if (dictLibShared.hasDict(dictObject__)) {
                        // The holder is fully populated before it is published in dictCache_ and
                        // before bit 0b100 is set.
                        ReadFromDictData dictCacheCreate_ = super.insert(new ReadFromDictData());
                        dictCacheCreate_.lib = dictCacheCreate_.insertAccessor((dictLibShared));
                        dictCacheCreate_.getDictStorage = dictCacheCreate_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                        dictCacheCreate_.hlib = dictCacheCreate_.insertAccessor((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.dictCache_ = dictCacheCreate_;
                        // Installing the general dict read switches module caching off for good.
                        // The exclude bit stops executeAndSpecialize from rebuilding it, and
                        // clearing bit 0b10 and the cache field stops execute from trying it.
                        // Module dicts are then read through readFromDict.
                        this.exclude_ = exclude_0 = exclude_0 | 0b1 /* add-excluded builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                        this.builtinModuleDictCache_ = null;
                        state_0 = state_0 & 0xfffffffd /* remove-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                        state_ = state_0 = state_0 | 0b100 /* add-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return ReadAttributeFromObjectNode.readFromDict(dictObject__, key, dictCacheCreate_.lib, dictCacheCreate_.getDictStorage, dictCacheCreate_.hlib);
                    }
                }
            }
            // The library used for the foreign test is kept as the holder's plib when the test
            // succeeds.
            PythonObjectLibrary plibShared = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
            if (plibShared.isForeignObject(object)) {
                ReadForeignData foreignCacheCreate_ = super.insert(new ReadForeignData());
                foreignCacheCreate_.castNode = foreignCacheCreate_.insertAccessor((CastToJavaStringNode.create()));
                foreignCacheCreate_.plib = foreignCacheCreate_.insertAccessor((plibShared));
                foreignCacheCreate_.fromForeign = foreignCacheCreate_.insertAccessor((PForeignToPTypeNode.create()));
                // The interop library's cache limit comes from the attribute access inline cache
                // option rather than the fixed 2 used for the other libraries.
                foreignCacheCreate_.read = foreignCacheCreate_.insertAccessor((INTEROP_LIBRARY.createDispatched(PythonOptions.getAttributeAccessInlineCacheMaxDepth())));
                this.foreignCache_ = foreignCacheCreate_;
                state_ = state_0 = state_0 | 0b1000 /* add-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */;
                lock.unlock();
                hasLock = false;
                return ReadAttributeFromObjectNode.readForeign(object, key, foreignCacheCreate_.castNode, plibShared, foreignCacheCreate_.fromForeign, foreignCacheCreate_.read);
            }
            // Mirrors the unboxed guard in execute: Python and native objects are excluded by
            // type, and foreign values by the freshly inserted library.
            if (!PGuards.isPythonObject(object) && !PGuards.isNativeObject(object)) {
                PythonObjectLibrary unboxedPlibShared = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                if (!unboxedPlibShared.isForeignObject(object)) {
                    this.unboxedLib_ = super.insert((unboxedPlibShared));
                    state_ = state_0 = state_0 | 0b10000 /* add-active unboxed(Object, Object, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return ReadAttributeFromObjectNode.readUnboxed(object, key, unboxedPlibShared);
                }
            }
            // Reached only by an input that fits no case: a value that is not a PythonObject
            // instance, not a cacheable module, and not foreign, for which PGuards.isPythonObject
            // or isNativeObject holds. The array holds one null per argument.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, object, key);
        } finally {
            // Only a node that already had cases reports. The first specialization of a fresh node
            // does not count as becoming polymorphic.
            if (oldState != 0 || oldExclude != 0) {
                checkForPolymorphicSpecialize(oldState, oldExclude);
            }
            // The lock is still held only if no case returned, that is, on the throw or on an
            // exception while installing children.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Compares the bits captured before specializing with the current ones. XOR is non-zero when
     * any bit differs: for example, old 0b1 and new 0b101 give 0b100, so
     * reportPolymorphicSpecialize is called.
     */
    private void checkForPolymorphicSpecialize(int state_0, int exclude_0) {
        int state_01 = this.state_;
        int exclude_01 = this.exclude_;
        if ((state_0 ^ state_01) != 0 || (exclude_0 ^ exclude_01) != 0) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * The cost follows from how many case bits are set in state_.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) clears the lowest set bit, so the result is zero exactly when
            // one bit is set. For 0b100 & 0b011 = 0 the node is MONOMORPHIC; for 0b101 & 0b100 =
            // 0b100 it is POLYMORPHIC.
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Called from execute after the cache's assumption failed. It clears bit 0b10 and the cache
     * field under the lock but leaves exclude_ unchanged, so a later specialization may cache a
     * module again.
     */
    void removeReadFromBuiltinModuleDict(Object removed_) {
        Lock lock = getLock();
        lock.lock();
        try {
            int state_ = this.state_;
            state_ = state_ & 0xfffffffd /* remove-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
            this.builtinModuleDictCache_ = null;
            this.state_ = state_;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each call returns a new node with state_ and exclude_ at 0, so it starts uninitialized.
     */
    public static ReadAttributeFromObjectNode create() {
        return new ReadAttributeFromObjectNodeGen();
    }

    /**
     * Holder for the module dict case. Being a Node lets its libraries be adopted as children, and
     * its cost of NONE keeps it out of cost accounting.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.class)
    private static final class ReadFromBuiltinModuleDictData extends Node {

        /**
         * Created for the cached module and its storage respectively, so they are valid for a call
         * only after accepts returns true.
         */
        @Child PythonObjectLibrary lib;
        @Child HashingStorageLibrary hlib;

        /**
         * Set once when the holder is built and never reassigned. Each use checks the dereferenced
         * values for null.
         */
        @CompilationFinal TruffleWeakReference<HashingStorage> weakCachedStorage;
        @CompilationFinal TruffleWeakReference<PHashingCollection> weakCachedDict;
        @CompilationFinal TruffleWeakReference<PythonModule> weakCachedObject;
        /**
         * The assumption captured at creation. execute drops the holder once this assumption is no
         * longer valid.
         */
        @CompilationFinal Assumption assumption;

        ReadFromBuiltinModuleDictData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes Node.insert so the enclosing node can adopt children into this holder, which
            // becomes their parent.
            return super.insert(node);
        }

    }
    /**
     * Holder for the dict case. Its library answers hasDict, and the storage node and storage
     * library are passed to readFromDict.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.class)
    private static final class ReadFromDictData extends Node {

        @Child PythonObjectLibrary lib;
        @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
        @Child HashingStorageLibrary hlib;

        ReadFromDictData() {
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
     * Holder for the foreign case. plib decides whether a value is foreign; castNode, fromForeign
     * and read are passed to readForeign.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.class)
    private static final class ReadForeignData extends Node {

        @Child CastToJavaStringNode castNode;
        @Child PythonObjectLibrary plib;
        @Child PForeignToPTypeNode fromForeign;
        @Child InteropLibrary read;

        ReadForeignData() {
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
     * Variant that also reads PythonAbstractNativeObject instances and ends with a fallback, so
     * specialization always returns a result. Its state_ mixes case bits with bits that only
     * record a created guard library (0b10, 0b10000, 0b10000000, 0b1000000000). The mask
     * 0b10101101101 keeps the case bits: 0b1 dynamic, 0b100 module dict, 0b1000 dict, 0b100000
     * native object, 0b1000000 foreign, 0b100000000 unboxed, 0b10000000000 fallback.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.class)
    protected static final class ReadAttributeFromObjectNotTypeNodeGen extends ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode {

        /**
         * The shared instance handed out by getUncached. It holds no state, so one instance serves
         * all callers.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Created when bit 0b10 is first set and used as the dynamic storage guard library by
         * fallbackGuard_. It is replaced when the case itself is installed.
         */
        @Child private PythonObjectLibrary dynamicStorageLib_;
        @Child private ReadAttributeFromDynamicObjectNode dynamicStorageRead_;
        @Child private ReadFromBuiltinModuleDictData builtinModuleDictCache_;
        /**
         * Before the dict case is active, this may hold a holder with only lib set, used for
         * guards. The full holder replaces it when the case is installed.
         */
        @Child private ReadFromDictData dictCache_;
        /**
         * Children for the native object case, set together with bit 0b100000.
         */
        @Child private ReadNativeObjectData nativeObjectCache_;
        /**
         * Like dictCache_, it may first hold only plib for the guard, marked by bit 0b10000000. A
         * full holder replaces it when foreign reads are installed.
         */
        @Child private ReadForeignData foreignCache_;
        /**
         * Guard library for unboxed values, created under bit 0b1000000000 and replaced when the
         * case is installed under bit 0b100000000.
         */
        @Child private PythonObjectLibrary unboxedLib_;

        /**
         * Bit 0b1 excludes the module dict case. It is set when the dict case is installed.
         */
        private @CompilationFinal volatile int exclude_;

        private @CompilationFinal volatile int state_;

        private ReadAttributeFromObjectNotTypeNodeGen() {
        }

        /**
         * Decides whether the fallback may serve this call. It returns false as soon as a more
         * specific case could apply, or cannot be ruled out because its guard library was never
         * created. Such inputs go back to executeAndSpecialize instead of using the fallback.
         */
        private boolean fallbackGuard_(int stateValue, Object objectValue, Object keyValue) {
            if (objectValue instanceof PythonObject) {
                PythonObject pythonObjectValue = (PythonObject) objectValue;
                // For a PythonObject, a missing guard library leaves the answer unknown, so the
                // fallback is refused. A passing dynamic storage guard refuses it too.
                if ((stateValue & 0b10) == 0 /* guard library of dynamicStorageRead not created */ || !dynamicStorageLib_.hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                    return false;
                }
                if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                    PythonObject dictObjectValue = (PythonObject) objectValue;
                    // Reached only with a dict and a visible key. A PythonObject gets past this
                    // point only if the dict library exists and reports no dict.
                    if ((stateValue & 0b10000) == 0 /* guard library of dict not created */ || dictCache_.lib.hasDict(dictObjectValue)) {
                        return false;
                    }
                }
            }
            // The native object, foreign and unboxed tests refuse only while the case is inactive.
            // An active case was already tried by execute before the fallback.
            if ((stateValue & 0b100000) == 0 /* is-not-active nativeObject(PythonAbstractNativeObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */ && objectValue instanceof PythonAbstractNativeObject && !ObjectAttributeNode.isHiddenKey(keyValue)) {
                return false;
            }
            // Refuses for every value while the foreign guard library is missing, since
            // foreignness is then unknown.
            if ((stateValue & 0b1000000) == 0 /* is-not-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */ && ((stateValue & 0b10000000) == 0 || foreignCache_.plib.isForeignObject(objectValue))) {
                return false;
            }
            // Refuses for a non-Python, non-native value unless a created library shows it is
            // foreign.
            if ((stateValue & 0b100000000) == 0 /* is-not-active unboxed(Object, Object, PythonObjectLibrary) */ && !PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue) && ((stateValue & 0b1000000000) == 0 || !unboxedLib_.isForeignObject(objectValue))) {
                return false;
            }
            // Only when every remaining case is ruled out does compiled code use the fallback.
            return true;
        }

        /**
         * Tries the active cases in specialization order: dynamic storage, module dict, dict,
         * native object, foreign, unboxed and finally the fallback, which first re-checks the
         * others through fallbackGuard_.
         */
        @Override
        public Object execute(Object objectValue, Object keyValue) {
            int stateValue = state_;
            if ((stateValue & 0b1) != 0 /* is-active dynamicStorageRead(ReadAttributeFromDynamicObjectNode) */) {
                if (objectValue instanceof PythonObject) {
                    PythonObject pythonObjectValue = (PythonObject) objectValue;
                    if (!dynamicStorageLib_.hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                        return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObjectValue, keyValue, dynamicStorageLib_, dynamicStorageRead_);
                    }
                }
            }
            if ((stateValue & 0b100) != 0 /* is-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */) {
                if (objectValue instanceof PythonModule) {
                    PythonModule builtinModuleDictObject_ = (PythonModule) objectValue;
                    if (keyValue instanceof String) {
                        String builtinModuleDictKey_ = (String) keyValue;
                        ReadFromBuiltinModuleDictData s1_ = builtinModuleDictCache_;
                        if (s1_ != null) {
                            // A failed assumption drops the module cache, as in the enclosing
                            // node, here clearing bit 0b100.
                            if (!Assumption.isValidAssumption(s1_.assumption)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeReadFromBuiltinModuleDict( s1_);
                                return executeAndSpecialize(objectValue, keyValue);
                            }
                            if (s1_.lib.accepts(builtinModuleDictObject_)) {
                                HashingStorage builtinModuleDictStorage_ = s1_.weakCachedStorage.get();
                                if (s1_.hlib.accepts(builtinModuleDictStorage_)) {
                                    PythonModule builtinModuleDictCachedObject_ = s1_.weakCachedObject.get();
                                    if (builtinModuleDictCachedObject_ != null && builtinModuleDictCachedObject_ == builtinModuleDictObject_) {
                                        PHashingCollection builtinModuleDictDict_ = s1_.weakCachedDict.get();
                                        if (builtinModuleDictDict_ != null && builtinModuleDictStorage_ != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject_, builtinModuleDictDict_) == builtinModuleDictStorage_) {
                                            return ReadAttributeFromObjectNode.readFromBuiltinModuleDict(builtinModuleDictObject_, builtinModuleDictKey_, s1_.lib, builtinModuleDictCachedObject_, builtinModuleDictDict_, builtinModuleDictStorage_, s1_.hlib);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The mask 0b10101101000 covers dict, native object, foreign, unboxed and fallback, so
            // a node using only the first two cases skips all of them with one test.
            if ((stateValue & 0b10101101000) != 0 /* is-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) || nativeObject(PythonAbstractNativeObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) || foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) || unboxed(Object, Object, PythonObjectLibrary) || fallback(Object, Object) */) {
                if ((stateValue & 0b1000) != 0 /* is-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */) {
                    if (objectValue instanceof PythonObject) {
                        PythonObject dictObject_ = (PythonObject) objectValue;
                        ReadFromDictData s4_ = dictCache_;
                        if (s4_ != null) {
                            if (!ObjectAttributeNode.isHiddenKey(keyValue) && s4_.lib.hasDict(dictObject_)) {
                                return ReadAttributeFromObjectNode.readFromDict(dictObject_, keyValue, s4_.lib, s4_.getDictStorage, s4_.hlib);
                            }
                        }
                    }
                }
                // Native objects are read only for visible keys. A hidden key on a native object
                // goes on to the later cases.
                if ((stateValue & 0b100000) != 0 /* is-active nativeObject(PythonAbstractNativeObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */) {
                    if (objectValue instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject nativeObject_ = (PythonAbstractNativeObject) objectValue;
                        ReadNativeObjectData s5_ = nativeObjectCache_;
                        if (s5_ != null) {
                            if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                                return ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.readNativeObject(nativeObject_, keyValue, s5_.lib, s5_.getDictStorage, s5_.hlib);
                            }
                        }
                    }
                }
                // The mask 0b10101000000 groups foreign, unboxed and fallback under one test.
                if ((stateValue & 0b10101000000) != 0 /* is-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) || unboxed(Object, Object, PythonObjectLibrary) || fallback(Object, Object) */) {
                    if ((stateValue & 0b1000000) != 0 /* is-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */) {
                        ReadForeignData s6_ = foreignCache_;
                        if (s6_ != null) {
                            if (s6_.plib.isForeignObject(objectValue)) {
                                return ReadAttributeFromObjectNode.readForeign(objectValue, keyValue, s6_.castNode, s6_.plib, s6_.fromForeign, s6_.read);
                            }
                        }
                    }
                    if ((stateValue & 0b100000000) != 0 /* is-active unboxed(Object, Object, PythonObjectLibrary) */) {
                        if (!PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue) && !unboxedLib_.isForeignObject(objectValue)) {
                            return ReadAttributeFromObjectNode.readUnboxed(objectValue, keyValue, unboxedLib_);
                        }
                    }
                    // The fallback runs last and only if fallbackGuard_ finds that no other case
                    // could take the input.
                    if ((stateValue & 0b10000000000) != 0 /* is-active fallback(Object, Object) */) {
                        if (fallbackGuard_(stateValue, objectValue, keyValue)) {
                            return ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.fallback(objectValue, keyValue);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(objectValue, keyValue);
        }

        /**
         * Slow path in the same order as execute. Unlike the enclosing node it never throws,
         * because its last step installs the fallback.
         */
        private Object executeAndSpecialize(Object objectValue, Object keyValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int stateValue_ = state_;
            int exclude_0 = exclude_;
            // Only case bits are kept, so creating a guard library on its own does not show up as
            // a new specialization in the polymorphism report.
            int oldState = stateValue_ & 0b10101101101;
            int oldExclude = exclude_0;
            try {
                if (objectValue instanceof PythonObject) {
                    PythonObject pythonObjectValue = (PythonObject) objectValue;
                    // The guard library is created once and marked by bit 0b10, which gives
                    // fallbackGuard_ a library even if the dynamic storage case is never taken.
                    if ((stateValue_ & 0b10) == 0 /* guard library of dynamicStorageRead not created */) {
                        this.dynamicStorageLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        state_ = stateValue_ = stateValue_ | 0b10;
                    }
                    // On success a fresh library replaces the guard library, and both children are
                    // set before bit 0b1.
                    if (!dynamicStorageLib_.hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                        this.dynamicStorageLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        this.dynamicStorageRead_ = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                        state_ = stateValue_ = stateValue_ | 0b1 /* add-active dynamicStorageRead(ReadAttributeFromDynamicObjectNode) */;
                        lock.unlock();
                        hasLock = false;
                        return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObjectValue, keyValue, dynamicStorageLib_, dynamicStorageRead_);
                    }
                }
                HashingStorage builtinModuleDictStorage__shared = null;
                PHashingCollection builtinModuleDictDict__shared = null;
                PythonModule builtinModuleDictCachedObject__shared = null;
                if (exclude_0 == 0) {
                    if (objectValue instanceof PythonModule) {
                        PythonModule builtinModuleDictObject__ = (PythonModule) objectValue;
                        if (keyValue instanceof String) {
                            String builtinModuleDictKey__ = (String) keyValue;
                            ReadFromBuiltinModuleDictData s1_ = builtinModuleDictCache_;
                            boolean builtinModuleDictCreate_ = false;
                            if ((stateValue_ & 0b100) != 0 /* is-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */ && s1_.lib.accepts(builtinModuleDictObject__)) {
                                builtinModuleDictStorage__shared = s1_.weakCachedStorage.get();
                                if (s1_.hlib.accepts(builtinModuleDictStorage__shared)) {
                                    builtinModuleDictCachedObject__shared = s1_.weakCachedObject.get();
                                    if (builtinModuleDictCachedObject__shared != null && builtinModuleDictCachedObject__shared == builtinModuleDictObject__) {
                                        builtinModuleDictDict__shared = s1_.weakCachedDict.get();
                                        if (builtinModuleDictDict__shared != null && builtinModuleDictStorage__shared != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject__, builtinModuleDictDict__shared) == builtinModuleDictStorage__shared && (s1_.assumption == null || Assumption.isValidAssumption(s1_.assumption))) {
                                            builtinModuleDictCreate_ = true;
                                        }
                                    }
                                }
                            }
                            if (!builtinModuleDictCreate_) {
                                TruffleWeakReference<PythonModule> weakCachedObject_ = new TruffleWeakReference<>( builtinModuleDictObject__);
                                builtinModuleDictCachedObject__shared = weakCachedObject_.get();
                                if (builtinModuleDictCachedObject__shared != null && builtinModuleDictCachedObject__shared == builtinModuleDictObject__) {
                                    TruffleWeakReference<PHashingCollection> weakCachedDict_ = new TruffleWeakReference<>( ReadAttributeFromObjectNode.getDict( builtinModuleDictObject__));
                                    builtinModuleDictDict__shared = weakCachedDict_.get();
                                    if (builtinModuleDictDict__shared != null) {
                                        TruffleWeakReference<HashingStorage> weakCachedStorage_ = new TruffleWeakReference<>( ReadAttributeFromObjectNode.getStorage( builtinModuleDictObject__, ReadAttributeFromObjectNode.getDict( builtinModuleDictObject__)));
                                        builtinModuleDictStorage__shared = weakCachedStorage_.get();
                                        if (builtinModuleDictStorage__shared != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject__, builtinModuleDictDict__shared) == builtinModuleDictStorage__shared) {
                                            Assumption builtinModuleDictAssumption_ = PNodeWithContext.singleContextAssumption();
                                            if (Assumption.isValidAssumption(builtinModuleDictAssumption_)) {
                                                if ((stateValue_ & 0b100) == 0 /* is-not-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */) {
                                                    s1_ = super.insert(new ReadFromBuiltinModuleDictData());
                                                    s1_.weakCachedStorage = weakCachedStorage_;
                                                    s1_.weakCachedDict = weakCachedDict_;
                                                    s1_.weakCachedObject = weakCachedObject_;
                                                    s1_.lib = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY.create(builtinModuleDictObject__)));
                                                    s1_.hlib = s1_.insertAccessor((HASHING_STORAGE_LIBRARY.create(builtinModuleDictStorage__shared)));
                                                    s1_.assumption = builtinModuleDictAssumption_;
                                                    this.builtinModuleDictCache_ = s1_;
                                                    state_ = stateValue_ = stateValue_ | 0b100 /* add-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                                                    builtinModuleDictCreate_ = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (builtinModuleDictCreate_) {
                                lock.unlock();
                                hasLock = false;
                                return ReadAttributeFromObjectNode.readFromBuiltinModuleDict(builtinModuleDictObject__, builtinModuleDictKey__, s1_.lib, builtinModuleDictCachedObject__shared, builtinModuleDictDict__shared, builtinModuleDictStorage__shared, s1_.hlib);
                            }
                        }
                    }
                }
                if (objectValue instanceof PythonObject) {
                    PythonObject dictObjectValue = (PythonObject) objectValue;
                    if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                        // If the dict guard library is missing, a holder with only lib is
                        // published and bit 0b10000 set, so the guard and fallbackGuard_ have a
                        // library to ask.
                        if ((stateValue_ & 0b10000) == 0 /* guard library of dict not created */) {
                            ReadFromDictData dictCacheCreate_ = super.insert(new ReadFromDictData());
                            this.dictCache_ = dictCacheCreate_;
                            dictCacheCreate_.lib = dictCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                            state_ = stateValue_ = stateValue_ | 0b10000;
                        }
                        // When the guard passes, a full holder replaces the guard-only one and
                        // module caching is switched off, as in the enclosing node.
                        if (dictCache_.lib.hasDict(dictObjectValue)) {
                            ReadFromDictData dictCacheCreate_ = super.insert(new ReadFromDictData());
                            dictCacheCreate_.lib = dictCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                            dictCacheCreate_.getDictStorage = dictCacheCreate_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                            dictCacheCreate_.hlib = dictCacheCreate_.insertAccessor((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                            this.dictCache_ = dictCacheCreate_;
                            this.exclude_ = exclude_0 = exclude_0 | 0b1 /* add-excluded builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                            this.builtinModuleDictCache_ = null;
                            stateValue_ = stateValue_ & 0xfffffffb /* remove-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                            state_ = stateValue_ = stateValue_ | 0b1000 /* add-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return ReadAttributeFromObjectNode.readFromDict(dictObjectValue, keyValue, dictCacheCreate_.lib, dictCacheCreate_.getDictStorage, dictCacheCreate_.hlib);
                        }
                    }
                }
                // For native objects the type test and the key test alone decide; no guard library
                // is involved.
                if (objectValue instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject nativeObjectValue = (PythonAbstractNativeObject) objectValue;
                    if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                        ReadNativeObjectData nativeObjectCreate_ = super.insert(new ReadNativeObjectData());
                        nativeObjectCreate_.lib = nativeObjectCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        nativeObjectCreate_.getDictStorage = nativeObjectCreate_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                        // The storage library here allows up to three receivers, against two for
                        // the other dispatched libraries.
                        nativeObjectCreate_.hlib = nativeObjectCreate_.insertAccessor((HASHING_STORAGE_LIBRARY.createDispatched(3)));
                        this.nativeObjectCache_ = nativeObjectCreate_;
                        state_ = stateValue_ = stateValue_ | 0b100000 /* add-active nativeObject(PythonAbstractNativeObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.readNativeObject(nativeObjectValue, keyValue, nativeObjectCreate_.lib, nativeObjectCreate_.getDictStorage, nativeObjectCreate_.hlib);
                    }
                }
                // The foreign guard library is published as a holder with only plib, marked by bit
                // 0b10000000.
                if ((stateValue_ & 0b10000000) == 0 /* guard library of foreign not created */) {
                    ReadForeignData foreignCacheCreate_ = super.insert(new ReadForeignData());
                    this.foreignCache_ = foreignCacheCreate_;
                    foreignCacheCreate_.plib = foreignCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                    state_ = stateValue_ = stateValue_ | 0b10000000;
                }
                // A foreign value gets a full holder that replaces the guard-only one, with its
                // own fresh plib.
                if (foreignCache_.plib.isForeignObject(objectValue)) {
                    ReadForeignData foreignCacheCreate_ = super.insert(new ReadForeignData());
                    foreignCacheCreate_.castNode = foreignCacheCreate_.insertAccessor((CastToJavaStringNode.create()));
                    foreignCacheCreate_.plib = foreignCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                    foreignCacheCreate_.fromForeign = foreignCacheCreate_.insertAccessor((PForeignToPTypeNode.create()));
                    foreignCacheCreate_.read = foreignCacheCreate_.insertAccessor((INTEROP_LIBRARY.createDispatched(PythonOptions.getAttributeAccessInlineCacheMaxDepth())));
                    this.foreignCache_ = foreignCacheCreate_;
                    state_ = stateValue_ = stateValue_ | 0b1000000 /* add-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return ReadAttributeFromObjectNode.readForeign(objectValue, keyValue, foreignCacheCreate_.castNode, foreignCacheCreate_.plib, foreignCacheCreate_.fromForeign, foreignCacheCreate_.read);
                }
                // Same two-step pattern: create the unboxed guard library once, then install the
                // case only for values it reports as not foreign.
                if (!PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue)) {
                    if ((stateValue_ & 0b1000000000) == 0 /* guard library of unboxed not created */) {
                        this.unboxedLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        state_ = stateValue_ = stateValue_ | 0b1000000000;
                    }
                    if (!unboxedLib_.isForeignObject(objectValue)) {
                        this.unboxedLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        state_ = stateValue_ = stateValue_ | 0b100000000 /* add-active unboxed(Object, Object, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return ReadAttributeFromObjectNode.readUnboxed(objectValue, keyValue, unboxedLib_);
                    }
                }
                // Anything not taken above reaches the fallback. Its bit stays set, and later
                // calls use it only when fallbackGuard_ agrees.
                state_ = stateValue_ = stateValue_ | 0b10000000000 /* add-active fallback(Object, Object) */;
                lock.unlock();
                hasLock = false;
                return ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.fallback(objectValue, keyValue);
            } finally {
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude);
                }
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * The current state is masked in the same way as oldState, so that only changes in case
         * bits are reported.
         */
        private void checkForPolymorphicSpecialize(int stateValue_, int exclude_0) {
            int stateValue__ = this.state_ & 0b10101101101;
            int exclude_01 = this.exclude_;
            if ((stateValue_ ^ stateValue__) != 0 || (exclude_0 ^ exclude_01) != 0) {
                reportPolymorphicSpecialize();
            }
        }

        @Override
        public NodeCost getCost() {
            int stateValue = state_;
            // Guard-library bits are ignored here: a state of 0b10 alone, with the library made
            // but no case active, still counts as UNINITIALIZED.
            if ((stateValue & 0b10101101101) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // The lowest-bit test runs on the masked value. For example, 0b11 masks to 0b1 and
                // is MONOMORPHIC, while 0b11011 masks to 0b1001 and is POLYMORPHIC.
                if ((stateValue & 0b10101101101 & ((stateValue & 0b10101101101) - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Clears bit 0b100 and the module cache under the lock, leaving exclude_ and the
         * guard-library bits as they are.
         */
        void removeReadFromBuiltinModuleDict(Object removed_) {
            Lock lock = getLock();
            lock.lock();
            try {
                int stateValue = state_;
                stateValue = stateValue & 0xfffffffb /* remove-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                this.builtinModuleDictCache_ = null;
                this.state_ = stateValue;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Each call returns a new node that starts with no bits set.
         */
        public static ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode create() {
            return new ReadAttributeFromObjectNotTypeNodeGen();
        }

        /**
         * Returns the shared uncached instance.
         */
        public static ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Holder for the module dict case, laid out as in the enclosing node: two
         * receiver-specific libraries and three weak references plus the assumption.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.class)
        private static final class ReadFromBuiltinModuleDictData extends Node {

            @Child PythonObjectLibrary lib;
            @Child HashingStorageLibrary hlib;

            @CompilationFinal TruffleWeakReference<HashingStorage> weakCachedStorage;
            @CompilationFinal TruffleWeakReference<PHashingCollection> weakCachedDict;
            @CompilationFinal TruffleWeakReference<PythonModule> weakCachedObject;
            @CompilationFinal Assumption assumption;

            ReadFromBuiltinModuleDictData() {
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
         * Holder for the dict case. It may also exist in a guard-only form where only lib is set.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.class)
        private static final class ReadFromDictData extends Node {

            @Child PythonObjectLibrary lib;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;

            ReadFromDictData() {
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
         * Holder for the foreign case. In the guard-only form only plib is set.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.class)
        private static final class ReadForeignData extends Node {

            @Child CastToJavaStringNode castNode;
            @Child PythonObjectLibrary plib;
            @Child PForeignToPTypeNode fromForeign;
            @Child InteropLibrary read;

            ReadForeignData() {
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
         * Holder for the native object case; its three children are passed to readNativeObject.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.class)
        private static final class ReadNativeObjectData extends Node {

            @Child PythonObjectLibrary lib;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;

            ReadNativeObjectData() {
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
         * Uncached form that keeps no state and tests the guards with uncached libraries on every
         * call. There is no module dict case here, so modules go through the PythonObject
         * branches.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.class)
        private static final class Uncached extends ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode {

            /**
             * The boundary keeps this per-call dispatch out of compiled code.
             */
            @TruffleBoundary
            @Override
            public Object execute(Object objectValue, Object keyValue) {
                // For any PythonObject one of the next two branches returns. The first covers no
                // dict or a hidden key, and the second is reached only with a dict and a visible
                // key, so its condition always holds.
                if (objectValue instanceof PythonObject) {
                    PythonObject pythonObjectValue = (PythonObject) objectValue;
                    if (!PYTHON_OBJECT_LIBRARY.getUncached().hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                        return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObjectValue, keyValue, PYTHON_OBJECT_LIBRARY.getUncached(), ReadAttributeFromDynamicObjectNode.getUncached());
                    }
                    if (!ObjectAttributeNode.isHiddenKey(keyValue) && PYTHON_OBJECT_LIBRARY.getUncached().hasDict(pythonObjectValue)) {
                        return ReadAttributeFromObjectNode.readFromDict(pythonObjectValue, keyValue, PYTHON_OBJECT_LIBRARY.getUncached(), HashingCollectionNodes.GetDictStorageNode.getUncached(), HASHING_STORAGE_LIBRARY.getUncached());
                    }
                }
                // Native objects are read only for visible keys, as in the cached node.
                if (objectValue instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject nativeObjectValue = (PythonAbstractNativeObject) objectValue;
                    if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                        return ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.readNativeObject(nativeObjectValue, keyValue, PYTHON_OBJECT_LIBRARY.getUncached(), HashingCollectionNodes.GetDictStorageNode.getUncached(), HASHING_STORAGE_LIBRARY.getUncached());
                    }
                }
                // A foreign value is converted and read through the uncached interop library.
                if (PYTHON_OBJECT_LIBRARY.getUncached().isForeignObject(objectValue)) {
                    return ReadAttributeFromObjectNode.readForeign(objectValue, keyValue, CastToJavaStringNode.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached(), PForeignToPTypeNodeGen.getUncached(), INTEROP_LIBRARY.getUncached());
                }
                // The foreign test repeats the one above and is false here, since foreign values
                // already returned.
                if (!PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue) && !PYTHON_OBJECT_LIBRARY.getUncached().isForeignObject(objectValue)) {
                    return ReadAttributeFromObjectNode.readUnboxed(objectValue, keyValue, PYTHON_OBJECT_LIBRARY.getUncached());
                }
                // Reached by everything else, including native objects with hidden keys that are
                // not foreign.
                return ReadAttributeFromObjectNode.ReadAttributeFromObjectNotTypeNode.fallback(objectValue, keyValue);
            }

            /**
             * Reported as MEGAMORPHIC because every call decides the case again.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Never adopted into a tree, so the one shared instance can be used from many call
             * sites.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
    /**
     * Variant like the native object one, except that PythonNativeClass instances with visible
     * keys are read through readNativeClass. That read uses a dict storage node, a
     * CExtNodes.GetTypeMemberNode and a storage library. Bit 0b100000 marks the native class case;
     * the other bits, the 0b10101101101 case mask and the fallback work as in the native object
     * variant.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.class)
    protected static final class ReadAttributeFromObjectTpDictNodeGen extends ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode {

        /**
         * Shared stateless instance returned by getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        @Child private PythonObjectLibrary dynamicStorageLib_;
        @Child private ReadAttributeFromDynamicObjectNode dynamicStorageRead_;
        @Child private ReadFromBuiltinModuleDictData builtinModuleDictCache_;
        @Child private ReadFromDictData dictCache_;
        /**
         * Children for the native class case, set together with bit 0b100000.
         */
        @Child private ReadNativeClassData nativeClassCache_;
        @Child private ReadForeignData foreignCache_;
        @Child private PythonObjectLibrary unboxedLib_;

        private @CompilationFinal volatile int exclude_;

        private @CompilationFinal volatile int state_;

        private ReadAttributeFromObjectTpDictNodeGen() {
        }

        /**
         * Same refusal rules as the native object variant, with the native class type test in
         * place of the native object one.
         */
        private boolean fallbackGuard_(int stateValue, Object objectValue, Object keyValue) {
            if (objectValue instanceof PythonObject) {
                PythonObject pythonObjectValue = (PythonObject) objectValue;
                if ((stateValue & 0b10) == 0 /* guard library of dynamicStorageRead not created */ || !dynamicStorageLib_.hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                    return false;
                }
                if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                    PythonObject dictObjectValue = (PythonObject) objectValue;
                    if ((stateValue & 0b10000) == 0 /* guard library of dict not created */ || dictCache_.lib.hasDict(dictObjectValue)) {
                        return false;
                    }
                }
            }
            // A native class that is not yet handled and has a visible key refuses the fallback,
            // so it gets its own case instead.
            if ((stateValue & 0b100000) == 0 /* is-not-active nativeClass(PythonNativeClass, Object, GetDictStorageNode, GetTypeMemberNode, HashingStorageLibrary) */ && objectValue instanceof PythonNativeClass && !ObjectAttributeNode.isHiddenKey(keyValue)) {
                return false;
            }
            if ((stateValue & 0b1000000) == 0 /* is-not-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */ && ((stateValue & 0b10000000) == 0 || foreignCache_.plib.isForeignObject(objectValue))) {
                return false;
            }
            if ((stateValue & 0b100000000) == 0 /* is-not-active unboxed(Object, Object, PythonObjectLibrary) */ && !PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue) && ((stateValue & 0b1000000000) == 0 || !unboxedLib_.isForeignObject(objectValue))) {
                return false;
            }
            return true;
        }

        /**
         * Tries the active cases in the order dynamic storage, module dict, dict, native class,
         * foreign, unboxed and fallback.
         */
        @Override
        public Object execute(Object objectValue, Object keyValue) {
            int stateValue = state_;
            if ((stateValue & 0b1) != 0 /* is-active dynamicStorageRead(ReadAttributeFromDynamicObjectNode) */) {
                if (objectValue instanceof PythonObject) {
                    PythonObject pythonObjectValue = (PythonObject) objectValue;
                    if (!dynamicStorageLib_.hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                        return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObjectValue, keyValue, dynamicStorageLib_, dynamicStorageRead_);
                    }
                }
            }
            if ((stateValue & 0b100) != 0 /* is-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */) {
                if (objectValue instanceof PythonModule) {
                    PythonModule builtinModuleDictObject_ = (PythonModule) objectValue;
                    if (keyValue instanceof String) {
                        String builtinModuleDictKey_ = (String) keyValue;
                        ReadFromBuiltinModuleDictData s1_ = builtinModuleDictCache_;
                        if (s1_ != null) {
                            if (!Assumption.isValidAssumption(s1_.assumption)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeReadFromBuiltinModuleDict( s1_);
                                return executeAndSpecialize(objectValue, keyValue);
                            }
                            if (s1_.lib.accepts(builtinModuleDictObject_)) {
                                HashingStorage builtinModuleDictStorage_ = s1_.weakCachedStorage.get();
                                if (s1_.hlib.accepts(builtinModuleDictStorage_)) {
                                    PythonModule builtinModuleDictCachedObject_ = s1_.weakCachedObject.get();
                                    if (builtinModuleDictCachedObject_ != null && builtinModuleDictCachedObject_ == builtinModuleDictObject_) {
                                        PHashingCollection builtinModuleDictDict_ = s1_.weakCachedDict.get();
                                        if (builtinModuleDictDict_ != null && builtinModuleDictStorage_ != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject_, builtinModuleDictDict_) == builtinModuleDictStorage_) {
                                            return ReadAttributeFromObjectNode.readFromBuiltinModuleDict(builtinModuleDictObject_, builtinModuleDictKey_, s1_.lib, builtinModuleDictCachedObject_, builtinModuleDictDict_, builtinModuleDictStorage_, s1_.hlib);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The mask 0b10101101000 groups dict, native class, foreign, unboxed and fallback
            // under one test.
            if ((stateValue & 0b10101101000) != 0 /* is-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) || nativeClass(PythonNativeClass, Object, GetDictStorageNode, GetTypeMemberNode, HashingStorageLibrary) || foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) || unboxed(Object, Object, PythonObjectLibrary) || fallback(Object, Object) */) {
                if ((stateValue & 0b1000) != 0 /* is-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */) {
                    if (objectValue instanceof PythonObject) {
                        PythonObject dictObject_ = (PythonObject) objectValue;
                        ReadFromDictData s4_ = dictCache_;
                        if (s4_ != null) {
                            if (!ObjectAttributeNode.isHiddenKey(keyValue) && s4_.lib.hasDict(dictObject_)) {
                                return ReadAttributeFromObjectNode.readFromDict(dictObject_, keyValue, s4_.lib, s4_.getDictStorage, s4_.hlib);
                            }
                        }
                    }
                }
                // Native classes are read only for visible keys. A hidden key goes on to the later
                // cases.
                if ((stateValue & 0b100000) != 0 /* is-active nativeClass(PythonNativeClass, Object, GetDictStorageNode, GetTypeMemberNode, HashingStorageLibrary) */) {
                    if (objectValue instanceof PythonNativeClass) {
                        PythonNativeClass nativeClass_ = (PythonNativeClass) objectValue;
                        ReadNativeClassData s5_ = nativeClassCache_;
                        if (s5_ != null) {
                            if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                                return ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.readNativeClass(nativeClass_, keyValue, s5_.getDictStorage, s5_.getNativeDict, s5_.hlib);
                            }
                        }
                    }
                }
                if ((stateValue & 0b10101000000) != 0 /* is-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) || unboxed(Object, Object, PythonObjectLibrary) || fallback(Object, Object) */) {
                    if ((stateValue & 0b1000000) != 0 /* is-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */) {
                        ReadForeignData s6_ = foreignCache_;
                        if (s6_ != null) {
                            if (s6_.plib.isForeignObject(objectValue)) {
                                return ReadAttributeFromObjectNode.readForeign(objectValue, keyValue, s6_.castNode, s6_.plib, s6_.fromForeign, s6_.read);
                            }
                        }
                    }
                    if ((stateValue & 0b100000000) != 0 /* is-active unboxed(Object, Object, PythonObjectLibrary) */) {
                        if (!PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue) && !unboxedLib_.isForeignObject(objectValue)) {
                            return ReadAttributeFromObjectNode.readUnboxed(objectValue, keyValue, unboxedLib_);
                        }
                    }
                    if ((stateValue & 0b10000000000) != 0 /* is-active fallback(Object, Object) */) {
                        if (fallbackGuard_(stateValue, objectValue, keyValue)) {
                            return ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.fallback(objectValue, keyValue);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(objectValue, keyValue);
        }

        /**
         * Slow path in the same order as execute, ending in the fallback, so it never throws.
         */
        private Object executeAndSpecialize(Object objectValue, Object keyValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int stateValue_ = state_;
            int exclude_0 = exclude_;
            // Only case bits are kept for the polymorphism report.
            int oldState = stateValue_ & 0b10101101101;
            int oldExclude = exclude_0;
            try {
                if (objectValue instanceof PythonObject) {
                    PythonObject pythonObjectValue = (PythonObject) objectValue;
                    // Creates the dynamic storage guard library once, marked by bit 0b10, before
                    // evaluating the guard.
                    if ((stateValue_ & 0b10) == 0 /* guard library of dynamicStorageRead not created */) {
                        this.dynamicStorageLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        state_ = stateValue_ = stateValue_ | 0b10;
                    }
                    if (!dynamicStorageLib_.hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                        this.dynamicStorageLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        this.dynamicStorageRead_ = super.insert((ReadAttributeFromDynamicObjectNode.create()));
                        state_ = stateValue_ = stateValue_ | 0b1 /* add-active dynamicStorageRead(ReadAttributeFromDynamicObjectNode) */;
                        lock.unlock();
                        hasLock = false;
                        return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObjectValue, keyValue, dynamicStorageLib_, dynamicStorageRead_);
                    }
                }
                HashingStorage builtinModuleDictStorage__shared = null;
                PHashingCollection builtinModuleDictDict__shared = null;
                PythonModule builtinModuleDictCachedObject__shared = null;
                if (exclude_0 == 0) {
                    if (objectValue instanceof PythonModule) {
                        PythonModule builtinModuleDictObject__ = (PythonModule) objectValue;
                        if (keyValue instanceof String) {
                            String builtinModuleDictKey__ = (String) keyValue;
                            ReadFromBuiltinModuleDictData s1_ = builtinModuleDictCache_;
                            boolean builtinModuleDictCreate_ = false;
                            if ((stateValue_ & 0b100) != 0 /* is-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */ && s1_.lib.accepts(builtinModuleDictObject__)) {
                                builtinModuleDictStorage__shared = s1_.weakCachedStorage.get();
                                if (s1_.hlib.accepts(builtinModuleDictStorage__shared)) {
                                    builtinModuleDictCachedObject__shared = s1_.weakCachedObject.get();
                                    if (builtinModuleDictCachedObject__shared != null && builtinModuleDictCachedObject__shared == builtinModuleDictObject__) {
                                        builtinModuleDictDict__shared = s1_.weakCachedDict.get();
                                        if (builtinModuleDictDict__shared != null && builtinModuleDictStorage__shared != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject__, builtinModuleDictDict__shared) == builtinModuleDictStorage__shared && (s1_.assumption == null || Assumption.isValidAssumption(s1_.assumption))) {
                                            builtinModuleDictCreate_ = true;
                                        }
                                    }
                                }
                            }
                            if (!builtinModuleDictCreate_) {
                                TruffleWeakReference<PythonModule> weakCachedObject_ = new TruffleWeakReference<>( builtinModuleDictObject__);
                                builtinModuleDictCachedObject__shared = weakCachedObject_.get();
                                if (builtinModuleDictCachedObject__shared != null && builtinModuleDictCachedObject__shared == builtinModuleDictObject__) {
                                    TruffleWeakReference<PHashingCollection> weakCachedDict_ = new TruffleWeakReference<>( ReadAttributeFromObjectNode.getDict( builtinModuleDictObject__));
                                    builtinModuleDictDict__shared = weakCachedDict_.get();
                                    if (builtinModuleDictDict__shared != null) {
                                        TruffleWeakReference<HashingStorage> weakCachedStorage_ = new TruffleWeakReference<>( ReadAttributeFromObjectNode.getStorage( builtinModuleDictObject__, ReadAttributeFromObjectNode.getDict( builtinModuleDictObject__)));
                                        builtinModuleDictStorage__shared = weakCachedStorage_.get();
                                        if (builtinModuleDictStorage__shared != null && ReadAttributeFromObjectNode.getStorage(builtinModuleDictObject__, builtinModuleDictDict__shared) == builtinModuleDictStorage__shared) {
                                            Assumption builtinModuleDictAssumption_ = PNodeWithContext.singleContextAssumption();
                                            if (Assumption.isValidAssumption(builtinModuleDictAssumption_)) {
                                                if ((stateValue_ & 0b100) == 0 /* is-not-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */) {
                                                    s1_ = super.insert(new ReadFromBuiltinModuleDictData());
                                                    s1_.weakCachedStorage = weakCachedStorage_;
                                                    s1_.weakCachedDict = weakCachedDict_;
                                                    s1_.weakCachedObject = weakCachedObject_;
                                                    s1_.lib = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY.create(builtinModuleDictObject__)));
                                                    s1_.hlib = s1_.insertAccessor((HASHING_STORAGE_LIBRARY.create(builtinModuleDictStorage__shared)));
                                                    s1_.assumption = builtinModuleDictAssumption_;
                                                    this.builtinModuleDictCache_ = s1_;
                                                    state_ = stateValue_ = stateValue_ | 0b100 /* add-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                                                    builtinModuleDictCreate_ = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (builtinModuleDictCreate_) {
                                lock.unlock();
                                hasLock = false;
                                return ReadAttributeFromObjectNode.readFromBuiltinModuleDict(builtinModuleDictObject__, builtinModuleDictKey__, s1_.lib, builtinModuleDictCachedObject__shared, builtinModuleDictDict__shared, builtinModuleDictStorage__shared, s1_.hlib);
                            }
                        }
                    }
                }
                if (objectValue instanceof PythonObject) {
                    PythonObject dictObjectValue = (PythonObject) objectValue;
                    if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                        // Creates the dict guard library once, in a holder with only lib, so the
                        // guard and fallbackGuard_ can ask hasDict.
                        if ((stateValue_ & 0b10000) == 0 /* guard library of dict not created */) {
                            ReadFromDictData dictCacheCreate_ = super.insert(new ReadFromDictData());
                            this.dictCache_ = dictCacheCreate_;
                            dictCacheCreate_.lib = dictCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                            state_ = stateValue_ = stateValue_ | 0b10000;
                        }
                        if (dictCache_.lib.hasDict(dictObjectValue)) {
                            ReadFromDictData dictCacheCreate_ = super.insert(new ReadFromDictData());
                            dictCacheCreate_.lib = dictCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                            dictCacheCreate_.getDictStorage = dictCacheCreate_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                            dictCacheCreate_.hlib = dictCacheCreate_.insertAccessor((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                            this.dictCache_ = dictCacheCreate_;
                            // Installing the dict case excludes module caching and clears its bit
                            // and cache, as in the other two nodes.
                            this.exclude_ = exclude_0 = exclude_0 | 0b1 /* add-excluded builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                            this.builtinModuleDictCache_ = null;
                            stateValue_ = stateValue_ & 0xfffffffb /* remove-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                            state_ = stateValue_ = stateValue_ | 0b1000 /* add-active dict(PythonObject, Object, PythonObjectLibrary, GetDictStorageNode, HashingStorageLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return ReadAttributeFromObjectNode.readFromDict(dictObjectValue, keyValue, dictCacheCreate_.lib, dictCacheCreate_.getDictStorage, dictCacheCreate_.hlib);
                        }
                    }
                }
                // A PythonNativeClass with a visible key is taken without any guard library.
                if (objectValue instanceof PythonNativeClass) {
                    PythonNativeClass nativeClassValue = (PythonNativeClass) objectValue;
                    if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                        ReadNativeClassData nativeClassCreate_ = super.insert(new ReadNativeClassData());
                        nativeClassCreate_.getDictStorage = nativeClassCreate_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                        // This node is passed to readNativeClass together with the storage node
                        // and the storage library.
                        nativeClassCreate_.getNativeDict = nativeClassCreate_.insertAccessor((CExtNodes.GetTypeMemberNode.create()));
                        nativeClassCreate_.hlib = nativeClassCreate_.insertAccessor((HASHING_STORAGE_LIBRARY.createDispatched(2)));
                        this.nativeClassCache_ = nativeClassCreate_;
                        state_ = stateValue_ = stateValue_ | 0b100000 /* add-active nativeClass(PythonNativeClass, Object, GetDictStorageNode, GetTypeMemberNode, HashingStorageLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.readNativeClass(nativeClassValue, keyValue, nativeClassCreate_.getDictStorage, nativeClassCreate_.getNativeDict, nativeClassCreate_.hlib);
                    }
                }
                // Creates the foreign guard library once, marked by bit 0b10000000.
                if ((stateValue_ & 0b10000000) == 0 /* guard library of foreign not created */) {
                    ReadForeignData foreignCacheCreate_ = super.insert(new ReadForeignData());
                    this.foreignCache_ = foreignCacheCreate_;
                    foreignCacheCreate_.plib = foreignCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                    state_ = stateValue_ = stateValue_ | 0b10000000;
                }
                if (foreignCache_.plib.isForeignObject(objectValue)) {
                    ReadForeignData foreignCacheCreate_ = super.insert(new ReadForeignData());
                    foreignCacheCreate_.castNode = foreignCacheCreate_.insertAccessor((CastToJavaStringNode.create()));
                    foreignCacheCreate_.plib = foreignCacheCreate_.insertAccessor((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                    foreignCacheCreate_.fromForeign = foreignCacheCreate_.insertAccessor((PForeignToPTypeNode.create()));
                    foreignCacheCreate_.read = foreignCacheCreate_.insertAccessor((INTEROP_LIBRARY.createDispatched(PythonOptions.getAttributeAccessInlineCacheMaxDepth())));
                    this.foreignCache_ = foreignCacheCreate_;
                    state_ = stateValue_ = stateValue_ | 0b1000000 /* add-active foreign(Object, Object, CastToJavaStringNode, PythonObjectLibrary, PForeignToPTypeNode, InteropLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return ReadAttributeFromObjectNode.readForeign(objectValue, keyValue, foreignCacheCreate_.castNode, foreignCacheCreate_.plib, foreignCacheCreate_.fromForeign, foreignCacheCreate_.read);
                }
                // Unboxed values follow the same two steps: create the guard library once, then
                // install the case for values that are not foreign.
                if (!PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue)) {
                    if ((stateValue_ & 0b1000000000) == 0 /* guard library of unboxed not created */) {
                        this.unboxedLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        state_ = stateValue_ = stateValue_ | 0b1000000000;
                    }
                    if (!unboxedLib_.isForeignObject(objectValue)) {
                        this.unboxedLib_ = super.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2)));
                        state_ = stateValue_ = stateValue_ | 0b100000000 /* add-active unboxed(Object, Object, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return ReadAttributeFromObjectNode.readUnboxed(objectValue, keyValue, unboxedLib_);
                    }
                }
                // Everything else gets the fallback bit and is read by fallback.
                state_ = stateValue_ = stateValue_ | 0b10000000000 /* add-active fallback(Object, Object) */;
                lock.unlock();
                hasLock = false;
                return ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.fallback(objectValue, keyValue);
            } finally {
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude);
                }
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Compares masked case bits and exclude bits from before and after specialization.
         */
        private void checkForPolymorphicSpecialize(int stateValue_, int exclude_0) {
            int stateValue__ = this.state_ & 0b10101101101;
            int exclude_01 = this.exclude_;
            if ((stateValue_ ^ stateValue__) != 0 || (exclude_0 ^ exclude_01) != 0) {
                reportPolymorphicSpecialize();
            }
        }

        /**
         * As in the native object variant, only the masked case bits decide the cost.
         */
        @Override
        public NodeCost getCost() {
            int stateValue = state_;
            if ((stateValue & 0b10101101101) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((stateValue & 0b10101101101 & ((stateValue & 0b10101101101) - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Clears bit 0b100 and the module cache after the assumption failed.
         */
        void removeReadFromBuiltinModuleDict(Object removed_) {
            Lock lock = getLock();
            lock.lock();
            try {
                int stateValue = state_;
                stateValue = stateValue & 0xfffffffb /* remove-active builtinModuleDict(Object, Object, Object, Object, Object, Assumption, ReadFromBuiltinModuleDictData) */;
                this.builtinModuleDictCache_ = null;
                this.state_ = stateValue;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Each call returns a new node that starts with no bits set.
         */
        public static ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode create() {
            return new ReadAttributeFromObjectTpDictNodeGen();
        }

        /**
         * Returns the shared uncached instance.
         */
        public static ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode getUncached() {
            return UNCACHED;
        }

        /**
         * Holder for the module dict case in this variant.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.class)
        private static final class ReadFromBuiltinModuleDictData extends Node {

            @Child PythonObjectLibrary lib;
            @Child HashingStorageLibrary hlib;

            @CompilationFinal TruffleWeakReference<HashingStorage> weakCachedStorage;
            @CompilationFinal TruffleWeakReference<PHashingCollection> weakCachedDict;
            @CompilationFinal TruffleWeakReference<PythonModule> weakCachedObject;
            @CompilationFinal Assumption assumption;

            ReadFromBuiltinModuleDictData() {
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
         * Holder for the dict case, possibly in guard-only form.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.class)
        private static final class ReadFromDictData extends Node {

            @Child PythonObjectLibrary lib;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;

            ReadFromDictData() {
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
         * Holder for the foreign case, possibly in guard-only form with only plib.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.class)
        private static final class ReadForeignData extends Node {

            @Child CastToJavaStringNode castNode;
            @Child PythonObjectLibrary plib;
            @Child PForeignToPTypeNode fromForeign;
            @Child InteropLibrary read;

            ReadForeignData() {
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
         * Holder for the native class case. Unlike the native object holder, it has no Python
         * object library.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.class)
        private static final class ReadNativeClassData extends Node {

            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child CExtNodes.GetTypeMemberNode getNativeDict;
            @Child HashingStorageLibrary hlib;

            ReadNativeClassData() {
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
         * Uncached form of this variant. It tests the guards anew on each call with uncached
         * libraries and has no module dict case.
         */
        @GeneratedBy(ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.class)
        private static final class Uncached extends ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode {

            /**
             * The boundary keeps this dispatch out of compiled code.
             */
            @TruffleBoundary
            @Override
            public Object execute(Object objectValue, Object keyValue) {
                // Every PythonObject returns in one of the next two branches, as in the other
                // uncached node.
                if (objectValue instanceof PythonObject) {
                    PythonObject pythonObjectValue = (PythonObject) objectValue;
                    if (!PYTHON_OBJECT_LIBRARY.getUncached().hasDict(pythonObjectValue) || ObjectAttributeNode.isHiddenKey(keyValue)) {
                        return ReadAttributeFromObjectNode.readFromDynamicStorage(pythonObjectValue, keyValue, PYTHON_OBJECT_LIBRARY.getUncached(), ReadAttributeFromDynamicObjectNode.getUncached());
                    }
                    if (!ObjectAttributeNode.isHiddenKey(keyValue) && PYTHON_OBJECT_LIBRARY.getUncached().hasDict(pythonObjectValue)) {
                        return ReadAttributeFromObjectNode.readFromDict(pythonObjectValue, keyValue, PYTHON_OBJECT_LIBRARY.getUncached(), HashingCollectionNodes.GetDictStorageNode.getUncached(), HASHING_STORAGE_LIBRARY.getUncached());
                    }
                }
                // Native classes with visible keys use uncached storage, type-member and
                // storage-library nodes.
                if (objectValue instanceof PythonNativeClass) {
                    PythonNativeClass nativeClassValue = (PythonNativeClass) objectValue;
                    if (!ObjectAttributeNode.isHiddenKey(keyValue)) {
                        return ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.readNativeClass(nativeClassValue, keyValue, HashingCollectionNodes.GetDictStorageNode.getUncached(), CExtNodes.GetTypeMemberNode.getUncached(), HASHING_STORAGE_LIBRARY.getUncached());
                    }
                }
                if (PYTHON_OBJECT_LIBRARY.getUncached().isForeignObject(objectValue)) {
                    return ReadAttributeFromObjectNode.readForeign(objectValue, keyValue, CastToJavaStringNode.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached(), PForeignToPTypeNodeGen.getUncached(), INTEROP_LIBRARY.getUncached());
                }
                // The foreign test is false here, because foreign values returned above.
                if (!PGuards.isPythonObject(objectValue) && !PGuards.isNativeObject(objectValue) && !PYTHON_OBJECT_LIBRARY.getUncached().isForeignObject(objectValue)) {
                    return ReadAttributeFromObjectNode.readUnboxed(objectValue, keyValue, PYTHON_OBJECT_LIBRARY.getUncached());
                }
                // Reached by everything else, such as native classes read with hidden keys that
                // are not foreign.
                return ReadAttributeFromObjectNode.ReadAttributeFromObjectTpDictNode.fallback(objectValue, keyValue);
            }

            /**
             * Reported as MEGAMORPHIC because each call decides the case again.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Not adoptable, so the shared instance is never inserted into a tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

}
