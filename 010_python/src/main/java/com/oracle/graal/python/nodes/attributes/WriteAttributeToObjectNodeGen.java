/*
 * Sends an attribute write on a receiver (arg0), a key (arg1) and a value (arg2) to one of several
 * specialization methods inherited from the abstract node. The choice rests on guards over the
 * receiver and key, and the routes already chosen are remembered in bit masks and cached child
 * nodes. Each node class keeps a stateBits mask of active routes, an excludeBits mask of routes
 * replaced by broader ones, and holder nodes carrying the libraries and profiles each route needs.
 * The fast execute path tests only active routes; on a miss it invalidates and calls
 * executeAndSpecialize, which rechecks under the node lock, activates or widens a route, then runs
 * it. Four cached node classes share this scheme (the base node, a not-a-type node with
 * native-object routes, a variant using writeToDictUncached, and a type-dictionary node with a
 * native-class route), plus one shared uncached instance.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(WriteAttributeToObjectNode.class)
public final class WriteAttributeToObjectNodeGen extends WriteAttributeToObjectNode {

    /**
     * Resolved once when the class loads and shared by every nested node class here.
     * create(receiver) yields a library bound to one receiver kind and checked with accepts;
     * getUncached() yields one that serves any receiver without caching; createDispatched(1)
     * caches a single receiver kind before it dispatches generically.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used only through createDispatched(1), for the hashing-storage child of every dict route, so
     * each such child specializes on at most one storage kind.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Mask of active routes in this node: 0x1 dynamic storage with a cached library, 0x2 dynamic
     * storage with the uncached library, 0x4 dict with a cached library, 0x8 dict with the
     * uncached library, 0x10 the error list. It is written only under the node lock and read once
     * per call into a local. Zero means nothing has been specialized yet, which both execute and
     * getCost test first.
     */
    private @CompilationFinal volatile int stateBits;
    /**
     * Routes that were superseded and must never be created again: 0x1 blocks cached-library
     * dynamic storage once the uncached-library route exists, and 0x2 blocks the cached dict route
     * once its uncached counterpart exists. Only executeAndSpecialize reads it; execute relies on
     * the matching stateBits bit having been cleared at the same moment.
     */
    private @CompilationFinal volatile int excludeBits;

    /**
     * Single entry for the cached dynamic-storage route. It stays null until bit 0x1 is set and is
     * reset to null when bit 0x2 replaces the route, which is why execute checks for null even
     * after seeing the bit.
     */
    @Child private WriteToDynamicStorage0Data storage0Cache;
    /**
     * Holder for the uncached-library storage route; it never goes back to null once installed,
     * because no later route retires it.
     */
    @Child private WriteToDynamicStorage1Data storage1Cache;
    /**
     * Single entry for the cached dict route; dropped when the uncached dict route takes over.
     */
    @Child private WriteToDict0Data dict0Cache;
    @Child private WriteToDict1Data dict1Cache;
    /**
     * Head of a list of at most three error entries, newest first. Each entry owns its own
     * dispatched library and profile, and both execute and executeAndSpecialize walk it from the
     * head.
     */
    @Child private ErrorData errorCache;

    /**
     * Private; nodes come from create(), so every instance starts with zero state and null caches.
     */
    private WriteAttributeToObjectNodeGen() {
    }

    /**
     * Active routes are tried in a fixed order: cached-library storage, uncached-library storage,
     * cached dict, uncached dict, then the error list. The order matters. A hidden key, or a
     * receiver without a dict, fails the dict guards but may pass the storage guards, and only
     * arguments that no write route took reach the error entries. Any arguments no active route
     * accepts, including the first call on a fresh node, fall to the bottom and respecialize.
     */
    @Override
    @ExplodeLoop
    public boolean execute(Object arg0, Object arg1, Object arg2) {
        // One volatile read. All tests in this call then see a consistent mask even if another
        // thread specializes meanwhile.
        int state = stateBits;
        if (state != 0) {
            // The low four bits cover every PythonObject route, so a node that has only seen
            // errors skips the instanceof test. Example: with state 0x10, 0x10 & 0xF is 0, so
            // control goes straight to the error list.
            if ((state & 0b1111) != 0 && arg0 instanceof PythonObject) {
                PythonObject arg0_ = (PythonObject) arg0;
                if ((state & 0b0000_0001) != 0) {
                    WriteToDynamicStorage0Data s = storage0Cache;
                    // accepts confirms that the receiver matches what the cached library was built
                    // for. A receiver of another kind fails here and, if no later route takes it,
                    // triggers the respecialization that installs the uncached-library route.
                    if (s != null && s.lib.accepts(arg0_)) {
                        if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                            // A hidden key goes to dynamic storage even when the object has a
                            // dict. A visible key goes there only when the object has no dict,
                            // leaving dict-backed objects to the dict routes below.
                            if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                // Passes the holder's cached library, write node and both
                                // profiles, so compiled code sees only constants from this holder.
                                return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                            }
                        }
                    }
                }
                if ((state & 0b0000_0010) != 0) {
                    WriteToDynamicStorage1Data s = storage1Cache;
                    if (s != null) {
                        // Makes this node the encapsulating node while the uncached library runs,
                        // so code called without a node parent can still find a location. The
                        // finally block restores the previous value even when the guard or the
                        // write throws.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                // The uncached library is fetched again on each call instead of
                                // being stored, which is why WriteToDynamicStorage1Data has no lib
                                // field.
                                PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                if (isHiddenKey(arg1) || !lib.hasDict(arg0_)) {
                                    // The write goes through a boundary method, so compiled code
                                    // does not inline the uncached library dispatch; the boundary
                                    // fetches the uncached library once more.
                                    return writeToDynamicStorage1Boundary(state, s, arg0_, arg1, arg2);
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                }
                if ((state & 0b0000_0100) != 0) {
                    WriteToDict0Data s = dict0Cache;
                    if (s != null && s.lib.accepts(arg0_)) {
                        // For visible keys this is the converse of the storage guard: the key must
                        // not be hidden, and the receiver must report a dict.
                        if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                            // Passes the holder's cached library, branch profile, dict-storage
                            // getter, storage library and class profile straight to writeToDict.
                            return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                        }
                    }
                }
                if ((state & 0b0000_1000) != 0) {
                    WriteToDict1Data s = dict1Cache;
                    if (s != null) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            // The hidden-key test comes first, so the uncached library is not
                            // consulted at all for hidden keys.
                            if (!isHiddenKey(arg1)) {
                                PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
                                if (dictLib.hasDict(arg0_)) {
                                    // The guard runs here with the uncached library, and the
                                    // actual write runs behind the boundary; the encapsulating
                                    // node is already set for both.
                                    return writeToDict1Boundary(state, s, arg0_, arg1, arg2);
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                }
            }
            // Error entries are checked only after every active write route has rejected the
            // arguments. ExplodeLoop unrolls this walk, which is bounded because the list never
            // holds more than three entries.
            if ((state & 0b0001_0000) != 0) {
                for (ErrorData s = errorCache; s != null; s = s.next) {
                    if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                        // The matching entry supplies its own library, profile and raise node, so
                        // each error shape keeps separate profiling.
                        return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
                    }
                }
            }
        }
        // No active route matched, so compiled code that relied on the current state is
        // invalidated and specialization continues in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(arg0, arg1, arg2);
    }

    /**
     * Runs behind a Truffle boundary. It fetches the uncached library and hands it, with the
     * holder's write node and profiles, to writeToDynamicStorage.
     */
    @TruffleBoundary
    private boolean writeToDynamicStorage1Boundary(int state, WriteToDynamicStorage1Data s, PythonObject arg0_, Object arg1, Object arg2) {
        PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
        return writeToDynamicStorage(arg0_, arg1, arg2, lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
    }

    /**
     * Boundary for the uncached dict route. The branch profile, dict-storage getter, storage
     * library and class profile come from the holder; only the object library is uncached.
     */
    @TruffleBoundary
    private boolean writeToDict1Boundary(int state, WriteToDict1Data s, PythonObject arg0_, Object arg1, Object arg2) {
        PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
        return writeToDict(arg0_, arg1, arg2, dictLib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
    }

    /**
     * Holds the node lock while it re-reads the masks and installs routes, so specialization steps
     * from different threads do not interleave. Every branch releases the lock before running the
     * write, and hasLock tells the finally block whether an unlock is still owed. Routes are
     * probed in the same order as in execute, so a later route is created only when every earlier
     * one rejects the arguments.
     */
    private boolean executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // Both masks are re-read under the lock because another thread may have specialized since
        // execute read them.
        int state = stateBits;
        int exclude = excludeBits;
        try {
            if (arg0 instanceof PythonObject) {
                PythonObject arg0_ = (PythonObject) arg0;
                if ((exclude & 0b0000_0001) == 0) {
                    WriteToDynamicStorage0Data s = storage0Cache;
                    boolean found = false;
                    // Reuses an existing entry that still fits. This happens when another thread
                    // installed it between the unlocked fast path and taking the lock.
                    if ((state & 0b0000_0001) != 0 && s.lib.accepts(arg0_)) {
                        if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                            if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                found = true;
                            }
                        }
                    }
                    if (!found) {
                        // A fresh profile is inserted and used for the guard before it is known
                        // whether a holder will keep it. If the guard fails, no field stores it.
                        IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                        if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                            PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                            if (isHiddenKey(arg1) || !lib__.hasDict(arg0_)) {
                                // Only one cached entry exists. If bit 0x1 is already set and the
                                // receiver failed accepts, nothing is created and the search moves
                                // on. Example: an entry built for receiver kind A exists; a kind-B
                                // receiver fails accepts, skips this block and activates bit 0x2
                                // below.
                                if ((state & 0b0000_0001) == 0) {
                                    s = super.insert(new WriteToDynamicStorage0Data());
                                    // insertAccessor adopts the already inserted library under the
                                    // holder, so the holder becomes its parent.
                                    s.lib = s.insertAccessor(lib__);
                                    s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                    s.isClassProfile = ConditionProfile.createBinaryProfile();
                                    s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                    // The holder field is assigned before the volatile state
                                    // write. A thread that later reads the new state therefore
                                    // also sees the holder, and execute's null check covers reads
                                    // that happen in the other order.
                                    storage0Cache = s;
                                    state = state | 0b0000_0001;
                                    stateBits = state;
                                    found = true;
                                }
                            }
                        }
                    }
                    // The lock is released before the write, so the specialization body itself
                    // never runs under the node lock.
                    if (found) {
                        lock.unlock();
                        hasLock = false;
                        return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                    }
                }
                // Declared outside the block so that the uncached library fetched for the guard is
                // the same one passed to the write.
                PythonObjectLibrary lib_ = null;
                {
                    // The encapsulating node is set around the whole uncached-library route,
                    // guards included, and restored in the finally block.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node encapsulatingNode_ = encapsulating_.set(this);
                    try {
                        {
                            WriteToDynamicStorage1Data s = storage1Cache;
                            boolean found = false;
                            // This route has no accepts test; any PythonObject that passes the
                            // writability and dict guards qualifies.
                            if ((state & 0b0000_0010) != 0) {
                                if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                    lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                        found = true;
                                    }
                                }
                            }
                            if (!found) {
                                IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                                if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                                    lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                        // Activating this route retires the cached one: exclude
                                        // bit 0x1 stops it from ever being recreated, its holder
                                        // is dropped, and state bit 0x1 is cleared. Example: state
                                        // 0b0001 & 0xFFFF_FFFE gives 0, then OR 0b0010 gives
                                        // 0b0010.
                                        if ((state & 0b0000_0010) == 0) {
                                            s = super.insert(new WriteToDynamicStorage1Data());
                                            s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                            s.isClassProfile = ConditionProfile.createBinaryProfile();
                                            s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                            storage1Cache = s;
                                            exclude = exclude | 0b0000_0001;
                                            excludeBits = exclude;
                                            storage0Cache = null;
                                            state = state & 0xffff_fffe /* remove   0b0000_0001 */;
                                            state = state | 0b0000_0010;
                                            stateBits = state;
                                            found = true;
                                        }
                                    }
                                }
                            }
                            if (found) {
                                lock.unlock();
                                hasLock = false;
                                return writeToDynamicStorage(arg0_, arg1, arg2, lib_, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                            }
                        }
                    } finally {
                        encapsulating_.set(encapsulatingNode_);
                    }
                }
                // Skipped for good once the uncached dict route exists, because exclude bit 0x2 is
                // then set.
                if ((exclude & 0b0000_0010) == 0) {
                    WriteToDict0Data s = dict0Cache;
                    boolean found = false;
                    // Reuses the cached dict entry when its library accepts the receiver and the
                    // dict guard still holds.
                    if ((state & 0b0000_0100) != 0 && s.lib.accepts(arg0_)) {
                        if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                            found = true;
                        }
                    }
                    // A hidden key can never use a dict route, so no library is created for it.
                    if (!found && !isHiddenKey(arg1)) {
                        PythonObjectLibrary dictLib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                        if (dictLib__.hasDict(arg0_)) {
                            if ((state & 0b0000_0100) == 0) {
                                s = super.insert(new WriteToDict0Data());
                                s.lib = s.insertAccessor(dictLib__);
                                s.updateStorage = BranchProfile.create();
                                s.getDictStorage = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                // The storage library is dispatched with a limit of one, so each
                                // dict holder caches a single storage kind.
                                s.hlib = s.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                                s.isClassProfile = ConditionProfile.createBinaryProfile();
                                dict0Cache = s;
                                state = state | 0b0000_0100;
                                stateBits = state;
                                found = true;
                            }
                        }
                    }
                    if (found) {
                        lock.unlock();
                        hasLock = false;
                        return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                    }
                }
                // There is no reuse test here. Whenever the guard passes, a new holder is
                // installed, replacing any earlier dict1Cache.
                PythonObjectLibrary dictLib_ = null;
                {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node encapsulatingNode_ = encapsulating_.set(this);
                    try {
                        {
                            if (!isHiddenKey(arg1)) {
                                dictLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                if (dictLib_.hasDict(arg0_)) {
                                    WriteToDict1Data s = super.insert(new WriteToDict1Data());
                                    s.updateStorage = BranchProfile.create();
                                    s.getDictStorage = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                    s.hlib = s.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                                    s.isClassProfile = ConditionProfile.createBinaryProfile();
                                    dict1Cache = s;
                                    // Same retirement as for storage: exclude 0x2 is set,
                                    // dict0Cache is dropped, and 0xFFFF_FFFB clears bit 0x4.
                                    // Example: state 0b0101 becomes 0b0001, then OR 0b1000 gives
                                    // 0b1001.
                                    exclude = exclude | 0b0000_0010;
                                    excludeBits = exclude;
                                    dict0Cache = null;
                                    state = state & 0xffff_fffb /* remove   0b0000_0100 */;
                                    state = state | 0b0000_1000;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return writeToDict(arg0_, arg1, arg2, dictLib_, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                                }
                            }
                        }
                    } finally {
                        encapsulating_.set(encapsulatingNode_);
                    }
                }
            }
            // Counts entries walked without a match; it caps the list at three entries.
            int count2_ = 0;
            ErrorData s = errorCache;
            // The list is walked only when the error bit is set. Otherwise s is reset to null here
            // only in effect, because errorCache is still null at that point.
            if ((state & 0b0001_0000) != 0) {
                while (s != null) {
                    if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                        break;
                    }
                    s = s.next;
                    count2_++;
                }
            }
            // s is null when no entry matched. A new entry is then probed with a dispatched
            // library and prepended only if the guard passes and fewer than three entries exist.
            // Example: with three entries and none matching, count2_ is 3, nothing is added, s
            // stays null, and the call ends in the exception below.
            if (s == null) {
                PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(1));
                IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                if (isErrorCase(exactBuiltinInstanceProfile__, lib__, arg0, arg1)) {
                    if (count2_ < 3) {
                        // The new entry links to the current head, so the list grows at the front
                        // and errorCache always points at the newest entry.
                        s = super.insert(new ErrorData(errorCache));
                        s.lib = s.insertAccessor(lib__);
                        s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                        s.raiseNode = s.insertAccessor(PRaiseNode.create());
                        errorCache = s;
                        state = state | 0b0001_0000;
                        stateBits = state;
                    }
                }
            }
            // Either a reused entry or a freshly added one handles the call, with the lock already
            // released.
            if (s != null) {
                lock.unlock();
                hasLock = false;
                return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
            }
            {
                // Reached when no write route and no error entry accepts the arguments. The array
                // gives no child node for each of the three arguments.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Cost follows from the state mask. No bits means uninitialized. Exactly one bit, tested by
     * state & (state - 1) == 0 (for example 0b0100 & 0b0011 = 0), with at most one error entry
     * means monomorphic. Anything else, such as 0b0101 or the error bit alone with two entries, is
     * polymorphic.
     */
    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1)) == 0 /* is-single */) {
                ErrorData s = errorCache;
                if (s == null || s.next == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * The only way to obtain this node; the result starts uninitialized and specializes on its
     * first execute.
     */
    public static WriteAttributeToObjectNode create() {
        return new WriteAttributeToObjectNodeGen();
    }


    /**
     * Children of the cached-library storage route, adopted under one holder so the outer node
     * needs a single child field for them. lib is tied to one receiver kind through accepts.
     */
    @GeneratedBy(WriteAttributeToObjectNode.class)
    private static final class WriteToDynamicStorage0Data extends Node {
        /**
         * Checked with accepts on every fast-path call before any guard uses it.
         */
        @Child PythonObjectLibrary lib;
        @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
        /**
         * A plain profile, not a node, so it is compilation-final rather than a child.
         */
        @CompilationFinal ConditionProfile isClassProfile;
        @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

        WriteToDynamicStorage0Data() {
        }

        /**
         * NONE keeps the holder out of cost accounting; the outer node's getCost reports the
         * route.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected Node.insert so the outer node can adopt children directly into
            // this holder.
            return super.insert(node);
        }

    }

    /**
     * Holds the same children as the cached-library holder except the library, which this route
     * fetches uncached on each call.
     */
    @GeneratedBy(WriteAttributeToObjectNode.class)
    private static final class WriteToDynamicStorage1Data extends Node {
        @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
        @CompilationFinal ConditionProfile isClassProfile;
        @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

        WriteToDynamicStorage1Data() {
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
     * Children for the cached dict route: a library bound to one receiver kind, the dict-storage
     * getter, a hashing-storage library, and two profiles passed through to writeToDict.
     */
    @GeneratedBy(WriteAttributeToObjectNode.class)
    private static final class WriteToDict0Data extends Node {
        @Child PythonObjectLibrary lib;
        /**
         * Branch profile handed to writeToDict; as a plain profile it is compilation-final, not a
         * child.
         */
        @CompilationFinal BranchProfile updateStorage;
        @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
        @Child HashingStorageLibrary hlib;
        @CompilationFinal ConditionProfile isClassProfile;

        WriteToDict0Data() {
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
     * Dict route without its own object library, installed once a dict-backed receiver fails the
     * cached library's accepts.
     */
    @GeneratedBy(WriteAttributeToObjectNode.class)
    private static final class WriteToDict1Data extends Node {
        @CompilationFinal BranchProfile updateStorage;
        @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
        @Child HashingStorageLibrary hlib;
        @CompilationFinal ConditionProfile isClassProfile;

        WriteToDict1Data() {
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
     * One entry of the error list. next links to the older entry and is itself a child, so the
     * whole chain is adopted into the tree.
     */
    @GeneratedBy(WriteAttributeToObjectNode.class)
    private static final class ErrorData extends Node {
        /**
         * Null marks the oldest entry and ends every walk of the list.
         */
        @Child ErrorData next;
        @Child PythonObjectLibrary lib;
        @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;
        @Child PRaiseNode raiseNode;

        /**
         * Takes the current head, so building an entry and prepending it happen in one step.
         */
        ErrorData(ErrorData next) {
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
     * Generated subclass for {@link WriteAttributeToObjectNotTypeNode} for which we know that the
     * receiver object is not a type.
     */
    @GeneratedBy(WriteAttributeToObjectNode.WriteAttributeToObjectNotTypeNode.class)
    protected static final class WriteAttributeToObjectNotTypeNodeGen extends WriteAttributeToObjectNotTypeNode {

        /**
         * Same first five bits as the outer node, plus 0x20 for the cached-library native-object
         * route and 0x40 for its uncached replacement. The native routes are tried only after the
         * PythonObject routes and the error list.
         */
        private @CompilationFinal volatile int stateBits;
        /**
         * Adds exclude bit 0x4, set when the uncached native route retires the cached one.
         */
        private @CompilationFinal volatile int excludeBits;

        @Child private WriteToDynamicStorage0Data storage0Cache;
        @Child private WriteToDynamicStorage1Data storage1Cache;
        @Child private WriteToDict0Data dict0Cache;
        @Child private WriteToDict1Data dict1Cache;
        @Child private ErrorData errorCache;
        /**
         * Holds the cached native route's library and helper nodes; reset to null when bit 0x40
         * takes over.
         */
        @Child private WriteNativeObject0Data nativeObject0Cache;
        /**
         * The uncached native route keeps its two children directly in fields of this node rather
         * than in a holder, because it needs no library of its own.
         */
        @Child private HashingCollectionNodes.SetItemNode writeNativeObject1SetItemNode;
        @Child private PRaiseNode writeNativeObject1RaiseNode;

        private WriteAttributeToObjectNotTypeNodeGen() {
        }

        /**
         * The PythonObject and error checks match the outer node's. A PythonAbstractNativeObject
         * fails the first instanceof test, skips those routes, and can still be written by the
         * native routes at the end.
         */
        @ExplodeLoop
        @Override
        public boolean execute(Object arg0, Object arg1, Object arg2) {
            int state = stateBits;
            if (state != 0) {
                // Only the four PythonObject bits gate this block; native bits alone never enter
                // it.
                if ((state & 0b1111) != 0 && arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    if ((state & 0b0000_0001) != 0) {
                        WriteToDynamicStorage0Data s = storage0Cache;
                        if (s != null && s.lib.accepts(arg0_)) {
                            if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                    return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                                }
                            }
                        }
                    }
                    // Same uncached-library storage route as the outer node: the encapsulating
                    // node is set here, and the write runs behind this class's own boundary
                    // method.
                    if ((state & 0b0000_0010) != 0) {
                        WriteToDynamicStorage1Data s = storage1Cache;
                        if (s != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(this);
                            try {
                                if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (isHiddenKey(arg1) || !lib.hasDict(arg0_)) {
                                        return writeToDynamicStorage1Boundary(state, s, arg0_, arg1, arg2);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                    }
                    if ((state & 0b0000_0100) != 0) {
                        WriteToDict0Data s = dict0Cache;
                        if (s != null && s.lib.accepts(arg0_)) {
                            if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                                return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                            }
                        }
                    }
                    // Uncached dict route, reached only after the cached one rejected the receiver
                    // or was retired.
                    if ((state & 0b0000_1000) != 0) {
                        WriteToDict1Data s = dict1Cache;
                        if (s != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(this);
                            try {
                                if (!isHiddenKey(arg1)) {
                                    PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (dictLib.hasDict(arg0_)) {
                                        return writeToDict1Boundary(state, s, arg0_, arg1, arg2);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                    }
                }
                // The error list comes before the native routes, so a native receiver matching an
                // error entry gets doError instead of a native write.
                if ((state & 0b0001_0000) != 0) {
                    for (ErrorData s = errorCache; s != null; s = s.next) {
                        if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                            return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
                        }
                    }
                }
                // Bits 0x20 and 0x40 are the native routes. The receiver is cast to the native
                // type, and only a visible key qualifies.
                if ((state & 0b0110_0000) != 0 && arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                    if ((state & 0b0010_0000) != 0) {
                        WriteNativeObject0Data s = nativeObject0Cache;
                        if (s != null) {
                            // Only the cached native route tests accepts. A native receiver of
                            // another kind falls through to the uncached route or respecializes.
                            if (s.lib.accepts(arg0_)) {
                                if (!isHiddenKey(arg1)) {
                                    return writeNativeObject(arg0_, arg1, arg2, s.lib, s.setItemNode, s.raiseNode);
                                }
                            }
                        }
                    }
                    if ((state & 0b0100_0000) != 0) {
                        if (!isHiddenKey(arg1)) {
                            // The uncached native route needs only the visible-key guard; its
                            // library is fetched inside the boundary.
                            return writeNativeObject1Boundary(state, arg0_, arg1, arg2);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        @TruffleBoundary
        private boolean writeToDynamicStorage1Boundary(int state, WriteToDynamicStorage1Data s, PythonObject arg0_, Object arg1, Object arg2) {
            PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
            return writeToDynamicStorage(arg0_, arg1, arg2, lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
        }

        @TruffleBoundary
        private boolean writeToDict1Boundary(int state, WriteToDict1Data s, PythonObject arg0_, Object arg1, Object arg2) {
            PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
            return writeToDict(arg0_, arg1, arg2, dictLib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
        }

        /**
         * Unlike the other boundary methods here, this one sets the encapsulating node itself,
         * because its caller does not. It fetches an uncached library for this particular receiver
         * with getUncached(arg0_), then writes with the node's item setter and raise node.
         */
        @TruffleBoundary
        private boolean writeNativeObject1Boundary(int state, PythonAbstractNativeObject arg0_, Object arg1, Object arg2) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node encapsulatingNode_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached(arg0_);
                return writeNativeObject(arg0_, arg1, arg2, lib, this.writeNativeObject1SetItemNode, this.writeNativeObject1RaiseNode);
            } finally {
                encapsulating_.set(encapsulatingNode_);
            }
        }

        /**
         * Routes are probed in this order: the four PythonObject routes as in the outer node, then
         * the error list, then the two native routes. A native receiver therefore reaches the
         * native routes only after the error list has been checked against it.
         */
        private boolean executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            int exclude = excludeBits;
            try {
                if (arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    // Once the uncached-library storage route has been installed, exclude bit 0x1
                    // skips this cached attempt entirely.
                    if ((exclude & 0b0000_0001) == 0) {
                        WriteToDynamicStorage0Data s = storage0Cache;
                        boolean found = false;
                        if ((state & 0b0000_0001) != 0 && s.lib.accepts(arg0_)) {
                            if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                            if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                                PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                                if (isHiddenKey(arg1) || !lib__.hasDict(arg0_)) {
                                    if ((state & 0b0000_0001) == 0) {
                                        s = super.insert(new WriteToDynamicStorage0Data());
                                        s.lib = s.insertAccessor(lib__);
                                        s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                        s.isClassProfile = ConditionProfile.createBinaryProfile();
                                        s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                        storage0Cache = s;
                                        state = state | 0b0000_0001;
                                        stateBits = state;
                                        found = true;
                                    }
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                        }
                    }
                    // Uncached-library storage route. It reuses its holder when bit 0x2 is set and
                    // the guards pass, and otherwise installs it and retires the cached route.
                    PythonObjectLibrary lib_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            {
                                WriteToDynamicStorage1Data s = storage1Cache;
                                boolean found = false;
                                if ((state & 0b0000_0010) != 0) {
                                    if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                        lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                        if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                            found = true;
                                        }
                                    }
                                }
                                if (!found) {
                                    IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                                    if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                                        lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                        if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                            // Retirement as in the outer node: clearing bit 0x1
                                            // turns, for example, 0b0010_0001 into 0b0010_0000,
                                            // and OR 0b0010 then gives 0b0010_0010 while the
                                            // native bit stays set.
                                            if ((state & 0b0000_0010) == 0) {
                                                s = super.insert(new WriteToDynamicStorage1Data());
                                                s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                                s.isClassProfile = ConditionProfile.createBinaryProfile();
                                                s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                                storage1Cache = s;
                                                exclude = exclude | 0b0000_0001;
                                                excludeBits = exclude;
                                                storage0Cache = null;
                                                state = state & 0xffff_fffe /* remove   0b0000_0001 */;
                                                state = state | 0b0000_0010;
                                                stateBits = state;
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                if (found) {
                                    lock.unlock();
                                    hasLock = false;
                                    return writeToDynamicStorage(arg0_, arg1, arg2, lib_, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                    // Cached dict route, skipped for good once exclude bit 0x2 is set.
                    if ((exclude & 0b0000_0010) == 0) {
                        WriteToDict0Data s = dict0Cache;
                        boolean found = false;
                        if ((state & 0b0000_0100) != 0 && s.lib.accepts(arg0_)) {
                            if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                                found = true;
                            }
                        }
                        if (!found && !isHiddenKey(arg1)) {
                            PythonObjectLibrary dictLib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                            if (dictLib__.hasDict(arg0_)) {
                                if ((state & 0b0000_0100) == 0) {
                                    s = super.insert(new WriteToDict0Data());
                                    s.lib = s.insertAccessor(dictLib__);
                                    s.updateStorage = BranchProfile.create();
                                    s.getDictStorage = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                    s.hlib = s.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                                    s.isClassProfile = ConditionProfile.createBinaryProfile();
                                    dict0Cache = s;
                                    state = state | 0b0000_0100;
                                    stateBits = state;
                                    found = true;
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                        }
                    }
                    // Uncached dict route; a new holder replaces dict1Cache each time the guard
                    // passes here.
                    PythonObjectLibrary dictLib_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            {
                                if (!isHiddenKey(arg1)) {
                                    dictLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (dictLib_.hasDict(arg0_)) {
                                        WriteToDict1Data s = super.insert(new WriteToDict1Data());
                                        s.updateStorage = BranchProfile.create();
                                        s.getDictStorage = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                        s.hlib = s.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                                        s.isClassProfile = ConditionProfile.createBinaryProfile();
                                        dict1Cache = s;
                                        // Mask 0xFFFF_FFFB clears only bit 0x4; native bits
                                        // already set, such as 0x20, survive the change.
                                        exclude = exclude | 0b0000_0010;
                                        excludeBits = exclude;
                                        dict0Cache = null;
                                        state = state & 0xffff_fffb /* remove   0b0000_0100 */;
                                        state = state | 0b0000_1000;
                                        stateBits = state;
                                        lock.unlock();
                                        hasLock = false;
                                        return writeToDict(arg0_, arg1, arg2, dictLib_, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                                    }
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                }
                // At most three error entries, counted exactly as in the outer node.
                int count2_ = 0;
                ErrorData s = errorCache;
                if ((state & 0b0001_0000) != 0) {
                    while (s != null) {
                        if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                            break;
                        }
                        s = s.next;
                        count2_++;
                    }
                }
                // A new error entry is created only when none matched and fewer than three exist;
                // otherwise s stays null and the native routes are tried next.
                if (s == null) {
                    PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                    if (isErrorCase(exactBuiltinInstanceProfile__, lib__, arg0, arg1)) {
                        if (count2_ < 3) {
                            s = super.insert(new ErrorData(errorCache));
                            s.lib = s.insertAccessor(lib__);
                            s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                            s.raiseNode = s.insertAccessor(PRaiseNode.create());
                            errorCache = s;
                            state = state | 0b0001_0000;
                            stateBits = state;
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
                }
                // Native routes are considered only after the error list found or added nothing
                // for these arguments.
                if (arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                    if ((exclude & 0b0000_0100) == 0) {
                        WriteNativeObject0Data s_ = nativeObject0Cache;
                        boolean found = false;
                        // Reuse test for the single cached native entry. A native receiver of
                        // another kind fails accepts and moves on to the uncached route below.
                        if ((state & 0b0010_0000) != 0) {
                            if (s_.lib.accepts(arg0_)) {
                                if (!isHiddenKey(arg1)) {
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            if (!isHiddenKey(arg1)) {
                                if ((state & 0b0010_0000) == 0) {
                                    s_ = super.insert(new WriteNativeObject0Data());
                                    // The library is created for this native receiver; later
                                    // receivers must pass its accepts test.
                                    s_.lib = s_.insertAccessor(PYTHON_OBJECT_LIBRARY.create(arg0_));
                                    s_.setItemNode = s_.insertAccessor(HashingCollectionNodes.SetItemNode.create());
                                    s_.raiseNode = s_.insertAccessor(PRaiseNode.create());
                                    nativeObject0Cache = s_;
                                    state = state | 0b0010_0000;
                                    stateBits = state;
                                    found = true;
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeNativeObject(arg0_, arg1, arg2, s_.lib, s_.setItemNode, s_.raiseNode);
                        }
                    }
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            // Native receivers get no dict test; the visible-key guard alone
                            // admits any native object.
                            if (!isHiddenKey(arg1)) {
                                PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY.getUncached(arg0_);
                                // Installed straight into this node's fields; reaching here again
                                // overwrites them with new nodes.
                                this.writeNativeObject1SetItemNode = super.insert(HashingCollectionNodes.SetItemNode.create());
                                this.writeNativeObject1RaiseNode = super.insert(PRaiseNode.create());
                                // Retires the cached native route: exclude 0x4 is set, the holder
                                // is dropped, and 0xFFFF_FFDF clears bit 0x20. Example:
                                // 0b0010_0001 becomes 0b0000_0001, then OR 0b0100_0000 gives
                                // 0b0100_0001.
                                exclude = exclude | 0b0000_0100;
                                excludeBits = exclude;
                                nativeObject0Cache = null;
                                state = state & 0xffff_ffdf /* remove   0b0010_0000 */;
                                state = state | 0b0100_0000;
                                stateBits = state;
                                lock.unlock();
                                hasLock = false;
                                return writeNativeObject(arg0_, arg1, arg2, lib__, this.writeNativeObject1SetItemNode, this.writeNativeObject1RaiseNode);
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                }
                {
                    // Reached when no route and no error entry accepts the arguments, for example
                    // a native receiver with a hidden key that no error entry covers.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same rule as the outer node. The native bits count like any other bit, so state 0x20
         * alone with no error entries is monomorphic.
         */
        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single */) {
                    ErrorData s = errorCache;
                    if (s == null || s.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Starts with zero state and null caches, like the outer create().
         */
        public static WriteAttributeToObjectNotTypeNode create() {
            return new WriteAttributeToObjectNotTypeNodeGen();
        }

        /**
         * Same fields and adoption rules as the outer class's holder of this name, used only by
         * this node class.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeNode.class)
        private static final class WriteToDynamicStorage0Data extends Node {
            @Child PythonObjectLibrary lib;
            @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
            @CompilationFinal ConditionProfile isClassProfile;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

            WriteToDynamicStorage0Data() {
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
         * Uncached-library storage holder with the same layout as the outer class's.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeNode.class)
        private static final class WriteToDynamicStorage1Data extends Node {
            @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
            @CompilationFinal ConditionProfile isClassProfile;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

            WriteToDynamicStorage1Data() {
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
         * Cached dict holder with the same children as the outer class's version.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeNode.class)
        private static final class WriteToDict0Data extends Node {
            @Child PythonObjectLibrary lib;
            @CompilationFinal BranchProfile updateStorage;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;
            @CompilationFinal ConditionProfile isClassProfile;

            WriteToDict0Data() {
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
         * Uncached dict holder; it carries no object library.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeNode.class)
        private static final class WriteToDict1Data extends Node {
            @CompilationFinal BranchProfile updateStorage;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;
            @CompilationFinal ConditionProfile isClassProfile;

            WriteToDict1Data() {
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
         * Error entry with the same linked layout as the outer class's, capped at three per node.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeNode.class)
        private static final class ErrorData extends Node {
            @Child ErrorData next;
            @Child PythonObjectLibrary lib;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;
            @Child PRaiseNode raiseNode;

            ErrorData(ErrorData next) {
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
         * Children for the cached native route: a library created for the first native receiver,
         * plus the item setter and raise node passed to writeNativeObject.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeNode.class)
        private static final class WriteNativeObject0Data extends Node {
            @Child PythonObjectLibrary lib;
            @Child HashingCollectionNodes.SetItemNode setItemNode;
            @Child PRaiseNode raiseNode;

            WriteNativeObject0Data() {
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
    /**
     * Generated subclass for {@link WriteAttributeToObjectNotTypeUncachedNode} for which we know
     * that the receiver object is not a type.
     */
    @GeneratedBy(WriteAttributeToObjectNode.WriteAttributeToObjectNotTypeUncachedNode.class)
    protected static final class WriteAttributeToObjectNotTypeUncachedNodeGen extends WriteAttributeToObjectNotTypeUncachedNode {

        /**
         * Shared instance returned by getUncached(); it resolves every call without caching.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Route bits: 0x1 and 0x2 dynamic storage (cached and uncached library), 0x4 the
         * writeToDict route, 0x8 the error list, 0x10 and 0x20 dict writes through
         * writeToDictUncached, 0x40 and 0x80 native objects. Only the writeToDictUncached pair and
         * the native pair have uncached-library forms, so the writeToDict route has a single
         * holder.
         */
        private @CompilationFinal volatile int stateBits;
        /**
         * Exclude bits: 0x1 cached-library storage, 0x2 the writeToDict route, 0x4 the cached
         * writeToDictUncached route, 0x8 the cached native route.
         */
        private @CompilationFinal volatile int excludeBits;

        @Child private WriteToDynamicStorage0Data storage0Cache;
        @Child private WriteToDynamicStorage1Data storage1Cache;
        /**
         * Holder for the writeToDict route; dropped when either writeToDictUncached route is
         * installed.
         */
        @Child private WriteToDictData dictCache;
        @Child private ErrorData errorCache;
        /**
         * Cached-library entry for writeToDictUncached; replaced when bit 0x20 is installed.
         */
        @Child private WriteToDictUncached0Data uncachedDict0Cache;
        @Child private WriteToDictUncached1Data uncachedDict1Cache;
        @Child private WriteNativeObject0Data nativeObject0Cache;
        /**
         * Holder for the uncached native route. Unlike the not-type node, this node keeps those
         * children in a holder.
         */
        @Child private WriteNativeObject1Data nativeObject1Cache;

        private WriteAttributeToObjectNotTypeUncachedNodeGen() {
        }

        /**
         * Route order is dynamic storage, the writeToDict route, the error list, the
         * writeToDictUncached routes, then native objects. Because the error list sits between the
         * two dict families, a dict-backed receiver that no active dict route accepts is checked
         * against the error entries before the second family is tried.
         */
        @ExplodeLoop
        @Override
        public boolean execute(Object arg0, Object arg1, Object arg2) {
            int state = stateBits;
            if (state != 0) {
                // The first mask is 0b111 because only three routes come before the error list in
                // this node.
                if ((state & 0b111) != 0 && arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    if ((state & 0b0000_0001) != 0) {
                        WriteToDynamicStorage0Data s = storage0Cache;
                        if (s != null && s.lib.accepts(arg0_)) {
                            if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                    return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                                }
                            }
                        }
                    }
                    if ((state & 0b0000_0010) != 0) {
                        WriteToDynamicStorage1Data s = storage1Cache;
                        if (s != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(this);
                            try {
                                if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (isHiddenKey(arg1) || !lib.hasDict(arg0_)) {
                                        return writeToDynamicStorage1Boundary(state, s, arg0_, arg1, arg2);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                    }
                    // The only writeToDict route in this class; its failure leads, through
                    // respecialization, to the writeToDictUncached family.
                    if ((state & 0b0000_0100) != 0) {
                        WriteToDictData s = dictCache;
                        if (s != null && s.lib.accepts(arg0_)) {
                            if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                                return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                            }
                        }
                    }
                }
                // The error bit is 0x8 here, not 0x10, because this node has one fewer route
                // before the list.
                if ((state & 0b0000_1000) != 0) {
                    for (ErrorData s = errorCache; s != null; s = s.next) {
                        if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                            return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
                        }
                    }
                }
                // A second PythonObject block. The type is tested again because the error list was
                // checked in between.
                if ((state & 0b0011_0000) != 0 && arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    if ((state & 0b0001_0000) != 0) {
                        WriteToDictUncached0Data s = uncachedDict0Cache;
                        if (s != null && s.lib.accepts(arg0_)) {
                            if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                                // writeToDictUncached receives a lookup node, a call node and a
                                // raise node instead of dict-storage nodes.
                                return writeToDictUncached(arg0_, arg1, arg2, s.lib, s.getSetItem, s.callSetItem, s.raiseNode, s.isClassProfile);
                            }
                        }
                    }
                    if ((state & 0b0010_0000) != 0) {
                        WriteToDictUncached1Data s = uncachedDict1Cache;
                        if (s != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(this);
                            try {
                                if (!isHiddenKey(arg1)) {
                                    PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (dictLib.hasDict(arg0_)) {
                                        // Guard with the uncached library first, then the write
                                        // behind the boundary, with the encapsulating node set for
                                        // both.
                                        return writeToDictUncached1Boundary(state, s, arg0_, arg1, arg2);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                    }
                }
                if ((state & 0b1100_0000) != 0 && arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                    if ((state & 0b0100_0000) != 0) {
                        WriteNativeObject0Data s = nativeObject0Cache;
                        if (s != null) {
                            if (s.lib.accepts(arg0_)) {
                                if (!isHiddenKey(arg1)) {
                                    return writeNativeObject(arg0_, arg1, arg2, s.lib, s.getSetItem, s.callSetItem, s.raiseNode);
                                }
                            }
                        }
                    }
                    // Bit 0x80 is the uncached native route; its holder is passed to the boundary
                    // along with the receiver.
                    if ((state & 0b1000_0000) != 0) {
                        WriteNativeObject1Data s = nativeObject1Cache;
                        if (s != null) {
                            if (!isHiddenKey(arg1)) {
                                // The holder's lookup, call and raise nodes go to the boundary;
                                // the library is fetched there for this receiver.
                                return writeNativeObject1Boundary(state, s, arg0_, arg1, arg2);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        @TruffleBoundary
        private boolean writeToDynamicStorage1Boundary(int state, WriteToDynamicStorage1Data s, PythonObject arg0_, Object arg1, Object arg2) {
            PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
            return writeToDynamicStorage(arg0_, arg1, arg2, lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
        }

        /**
         * Boundary for the uncached writeToDictUncached route; only the object library is
         * uncached, and the helper nodes come from the holder.
         */
        @TruffleBoundary
        private boolean writeToDictUncached1Boundary(int state, WriteToDictUncached1Data s, PythonObject arg0_, Object arg1, Object arg2) {
            PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
            return writeToDictUncached(arg0_, arg1, arg2, dictLib, s.getSetItem, s.callSetItem, s.raiseNode, s.isClassProfile);
        }

        /**
         * Sets the encapsulating node itself and fetches an uncached library for this receiver,
         * then writes with the holder's lookup, call and raise nodes.
         */
        @TruffleBoundary
        private boolean writeNativeObject1Boundary(int state, WriteNativeObject1Data s, PythonAbstractNativeObject arg0_, Object arg1, Object arg2) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node encapsulatingNode_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached(arg0_);
                return writeNativeObject(arg0_, arg1, arg2, lib, s.getSetItem, s.callSetItem, s.raiseNode);
            } finally {
                encapsulating_.set(encapsulatingNode_);
            }
        }

        /**
         * Routes are installed in the order storage, writeToDict, error list, writeToDictUncached,
         * native. The writeToDict route has no uncached-library twin. When a dict-backed receiver
         * fails its accepts, the search continues past the error list to the writeToDictUncached
         * routes, and installing one of them retires writeToDict.
         */
        private boolean executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            int exclude = excludeBits;
            try {
                if (arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    if ((exclude & 0b0000_0001) == 0) {
                        WriteToDynamicStorage0Data s = storage0Cache;
                        boolean found = false;
                        if ((state & 0b0000_0001) != 0 && s.lib.accepts(arg0_)) {
                            if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                            if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                                PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                                if (isHiddenKey(arg1) || !lib__.hasDict(arg0_)) {
                                    if ((state & 0b0000_0001) == 0) {
                                        s = super.insert(new WriteToDynamicStorage0Data());
                                        s.lib = s.insertAccessor(lib__);
                                        s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                        s.isClassProfile = ConditionProfile.createBinaryProfile();
                                        s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                        storage0Cache = s;
                                        state = state | 0b0000_0001;
                                        stateBits = state;
                                        found = true;
                                    }
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                        }
                    }
                    PythonObjectLibrary lib_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            {
                                WriteToDynamicStorage1Data s = storage1Cache;
                                boolean found = false;
                                if ((state & 0b0000_0010) != 0) {
                                    if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                        lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                        if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                            found = true;
                                        }
                                    }
                                }
                                if (!found) {
                                    IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                                    if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                                        lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                        if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                            if ((state & 0b0000_0010) == 0) {
                                                s = super.insert(new WriteToDynamicStorage1Data());
                                                s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                                s.isClassProfile = ConditionProfile.createBinaryProfile();
                                                s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                                storage1Cache = s;
                                                exclude = exclude | 0b0000_0001;
                                                excludeBits = exclude;
                                                storage0Cache = null;
                                                state = state & 0xffff_fffe /* remove   0b0000_0001 */;
                                                state = state | 0b0000_0010;
                                                stateBits = state;
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                if (found) {
                                    lock.unlock();
                                    hasLock = false;
                                    return writeToDynamicStorage(arg0_, arg1, arg2, lib_, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                    // Skipped for good once either writeToDictUncached route has set exclude bit
                    // 0x2.
                    if ((exclude & 0b0000_0010) == 0) {
                        WriteToDictData s = dictCache;
                        boolean found = false;
                        if ((state & 0b0000_0100) != 0 && s.lib.accepts(arg0_)) {
                            if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                                found = true;
                            }
                        }
                        if (!found && !isHiddenKey(arg1)) {
                            PythonObjectLibrary dictLib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                            if (dictLib__.hasDict(arg0_)) {
                                if ((state & 0b0000_0100) == 0) {
                                    s = super.insert(new WriteToDictData());
                                    s.lib = s.insertAccessor(dictLib__);
                                    s.updateStorage = BranchProfile.create();
                                    s.getDictStorage = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                    s.hlib = s.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                                    s.isClassProfile = ConditionProfile.createBinaryProfile();
                                    dictCache = s;
                                    state = state | 0b0000_0100;
                                    stateBits = state;
                                    found = true;
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                        }
                    }
                }
                // Same role as count2_ in the other nodes: the error list is capped at three
                // entries.
                int count3_ = 0;
                ErrorData s = errorCache;
                if ((state & 0b0000_1000) != 0) {
                    while (s != null) {
                        if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                            break;
                        }
                        s = s.next;
                        count3_++;
                    }
                }
                if (s == null) {
                    PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                    if (isErrorCase(exactBuiltinInstanceProfile__, lib__, arg0, arg1)) {
                        if (count3_ < 3) {
                            s = super.insert(new ErrorData(errorCache));
                            s.lib = s.insertAccessor(lib__);
                            s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                            s.raiseNode = s.insertAccessor(PRaiseNode.create());
                            errorCache = s;
                            state = state | 0b0000_1000;
                            stateBits = state;
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
                }
                // Dict writes through writeToDictUncached are tried only after the error list
                // found or added nothing.
                if (arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    // Blocked once the uncached writeToDictUncached route has been installed.
                    if ((exclude & 0b0000_0100) == 0) {
                        WriteToDictUncached0Data s_ = uncachedDict0Cache;
                        boolean found = false;
                        if ((state & 0b0001_0000) != 0) {
                            // Reuse test for the single cached writeToDictUncached entry.
                            if (s_.lib.accepts(arg0_)) {
                                if (!isHiddenKey(arg1) && s_.lib.hasDict(arg0_)) {
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            if (!isHiddenKey(arg1)) {
                                PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                                if (lib__.hasDict(arg0_)) {
                                    if ((state & 0b0001_0000) == 0) {
                                        s_ = super.insert(new WriteToDictUncached0Data());
                                        s_.lib = s_.insertAccessor(lib__);
                                        s_.getSetItem = s_.insertAccessor(LookupInheritedAttributeNode.Dynamic.create());
                                        s_.callSetItem = s_.insertAccessor(CallNode.create());
                                        s_.raiseNode = s_.insertAccessor(PRaiseNode.create());
                                        s_.isClassProfile = ConditionProfile.createBinaryProfile();
                                        uncachedDict0Cache = s_;
                                        // Installing this route retires the writeToDict route:
                                        // exclude 0x2 is set, dictCache is dropped, and
                                        // 0xFFFF_FFFB clears bit 0x4. Example: 0b0000_0101 becomes
                                        // 0b0000_0001, then OR 0b0001_0000 gives 0b0001_0001.
                                        exclude = exclude | 0b0000_0010;
                                        excludeBits = exclude;
                                        dictCache = null;
                                        state = state & 0xffff_fffb /* remove   0b0000_0100 */;
                                        state = state | 0b0001_0000;
                                        stateBits = state;
                                        found = true;
                                    }
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeToDictUncached(arg0_, arg1, arg2, s_.lib, s_.getSetItem, s_.callSetItem, s_.raiseNode, s_.isClassProfile);
                        }
                    }
                    PythonObjectLibrary dictLib_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            {
                                // No reuse test here; each call that reaches this point with a
                                // visible key and a dict installs a new holder.
                                if (!isHiddenKey(arg1)) {
                                    dictLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (dictLib_.hasDict(arg0_)) {
                                        WriteToDictUncached1Data s_ = super.insert(new WriteToDictUncached1Data());
                                        s_.getSetItem = s_.insertAccessor(LookupInheritedAttributeNode.Dynamic.create());
                                        s_.callSetItem = s_.insertAccessor(CallNode.create());
                                        s_.raiseNode = s_.insertAccessor(PRaiseNode.create());
                                        s_.isClassProfile = ConditionProfile.createBinaryProfile();
                                        uncachedDict1Cache = s_;
                                        // Retires two routes at once. Exclude 0b0110 blocks both
                                        // writeToDict and the cached writeToDictUncached route,
                                        // both holders are dropped, and 0xFFFF_FFEB clears bits
                                        // 0x4 and 0x10. Example: 0b0001_0101 becomes 0b0000_0001,
                                        // then OR 0b0010_0000 gives 0b0010_0001.
                                        exclude = exclude | 0b0000_0110;
                                        excludeBits = exclude;
                                        dictCache = null;
                                        uncachedDict0Cache = null;
                                        state = state & 0xffff_ffeb /* remove   0b0001_0100 */;
                                        state = state | 0b0010_0000;
                                        stateBits = state;
                                        lock.unlock();
                                        hasLock = false;
                                        return writeToDictUncached(arg0_, arg1, arg2, dictLib_, s_.getSetItem, s_.callSetItem, s_.raiseNode, s_.isClassProfile);
                                    }
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                }
                if (arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                    // Cached native route, blocked by exclude bit 0x8 once the uncached one
                    // exists.
                    if ((exclude & 0b0000_1000) == 0) {
                        WriteNativeObject0Data s_ = nativeObject0Cache;
                        boolean found = false;
                        if ((state & 0b0100_0000) != 0) {
                            // A native receiver of another kind fails accepts here and reaches the
                            // uncached native route below.
                            if (s_.lib.accepts(arg0_)) {
                                if (!isHiddenKey(arg1)) {
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            if (!isHiddenKey(arg1)) {
                                if ((state & 0b0100_0000) == 0) {
                                    s_ = super.insert(new WriteNativeObject0Data());
                                    // The library is created for this first native receiver; it is
                                    // the only library the holder keeps.
                                    s_.lib = s_.insertAccessor(PYTHON_OBJECT_LIBRARY.create(arg0_));
                                    s_.getSetItem = s_.insertAccessor(LookupInheritedAttributeNode.Dynamic.create());
                                    s_.callSetItem = s_.insertAccessor(CallNode.create());
                                    s_.raiseNode = s_.insertAccessor(PRaiseNode.create());
                                    nativeObject0Cache = s_;
                                    state = state | 0b0100_0000;
                                    stateBits = state;
                                    found = true;
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeNativeObject(arg0_, arg1, arg2, s_.lib, s_.getSetItem, s_.callSetItem, s_.raiseNode);
                        }
                    }
                    // Declared outside the block so the same receiver-bound uncached library is
                    // passed to the write.
                    PythonObjectLibrary nativeLib_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            {
                                if (!isHiddenKey(arg1)) {
                                    // Each call that gets here with a visible key installs a fresh
                                    // holder, replacing any previous nativeObject1Cache.
                                    WriteNativeObject1Data s_ = super.insert(new WriteNativeObject1Data());
                                    nativeLib_ = PYTHON_OBJECT_LIBRARY.getUncached(arg0_);
                                    s_.getSetItem = s_.insertAccessor(LookupInheritedAttributeNode.Dynamic.create());
                                    s_.callSetItem = s_.insertAccessor(CallNode.create());
                                    s_.raiseNode = s_.insertAccessor(PRaiseNode.create());
                                    nativeObject1Cache = s_;
                                    // Retires the cached native route: exclude 0x8 is set, and
                                    // 0xFFFF_FFBF clears bit 0x40. Example: 0b0100_0001 becomes
                                    // 0b0000_0001, then OR 0b1000_0000 gives 0b1000_0001.
                                    exclude = exclude | 0b0000_1000;
                                    excludeBits = exclude;
                                    nativeObject0Cache = null;
                                    state = state & 0xffff_ffbf /* remove   0b0100_0000 */;
                                    state = state | 0b1000_0000;
                                    stateBits = state;
                                    lock.unlock();
                                    hasLock = false;
                                    return writeNativeObject(arg0_, arg1, arg2, nativeLib_, s_.getSetItem, s_.callSetItem, s_.raiseNode);
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                }
                {
                    // Reached when no route and no error entry accepts the arguments, for example
                    // any receiver that is neither a PythonObject nor a native object and matches
                    // no error entry.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same single-bit test as the other nodes; with eight route bits, a state such as 0x80
         * alone is still monomorphic.
         */
        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single */) {
                    ErrorData s = errorCache;
                    if (s == null || s.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a fresh cached node with zero state; getUncached below returns the shared
         * instance instead.
         */
        public static WriteAttributeToObjectNotTypeUncachedNode create() {
            return new WriteAttributeToObjectNotTypeUncachedNodeGen();
        }

        /**
         * Returns the shared Uncached instance. It is not adoptable, so callers use it without
         * inserting it into a tree.
         */
        public static WriteAttributeToObjectNotTypeUncachedNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class WriteToDynamicStorage0Data extends Node {
            @Child PythonObjectLibrary lib;
            @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
            @CompilationFinal ConditionProfile isClassProfile;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

            WriteToDynamicStorage0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class WriteToDynamicStorage1Data extends Node {
            @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
            @CompilationFinal ConditionProfile isClassProfile;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

            WriteToDynamicStorage1Data() {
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
         * Holder for the writeToDict route, with the same children as the dict holders of the
         * other node classes.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class WriteToDictData extends Node {
            @Child PythonObjectLibrary lib;
            @CompilationFinal BranchProfile updateStorage;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;
            @CompilationFinal ConditionProfile isClassProfile;

            WriteToDictData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class ErrorData extends Node {
            @Child ErrorData next;
            @Child PythonObjectLibrary lib;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;
            @Child PRaiseNode raiseNode;

            ErrorData(ErrorData next) {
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
         * Children for the cached writeToDictUncached route: a library bound to one receiver kind,
         * an inherited-attribute lookup node and a call node handed to the write, a raise node,
         * and a class profile.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class WriteToDictUncached0Data extends Node {
            @Child PythonObjectLibrary lib;
            @Child LookupInheritedAttributeNode.Dynamic getSetItem;
            @Child CallNode callSetItem;
            @Child PRaiseNode raiseNode;
            @CompilationFinal ConditionProfile isClassProfile;

            WriteToDictUncached0Data() {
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
         * Same children minus the library, which this route fetches uncached on each call.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class WriteToDictUncached1Data extends Node {
            @Child LookupInheritedAttributeNode.Dynamic getSetItem;
            @Child CallNode callSetItem;
            @Child PRaiseNode raiseNode;
            @CompilationFinal ConditionProfile isClassProfile;

            WriteToDictUncached1Data() {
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
         * Children for the cached native route: a receiver-bound library plus the lookup, call and
         * raise nodes passed to writeNativeObject.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class WriteNativeObject0Data extends Node {
            @Child PythonObjectLibrary lib;
            @Child LookupInheritedAttributeNode.Dynamic getSetItem;
            @Child CallNode callSetItem;
            @Child PRaiseNode raiseNode;

            WriteNativeObject0Data() {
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
         * Native holder without a library; the boundary supplies one bound to each receiver.
         */
        @GeneratedBy(WriteAttributeToObjectNotTypeUncachedNode.class)
        private static final class WriteNativeObject1Data extends Node {
            @Child LookupInheritedAttributeNode.Dynamic getSetItem;
            @Child CallNode callSetItem;
            @Child PRaiseNode raiseNode;

            WriteNativeObject1Data() {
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
    /**
     * Handles every call without caching. It tries the uncached node's guards in a fixed order and
     * passes uncached libraries, profiles and helper nodes.
     */
    @GeneratedBy(WriteAttributeToObjectNode.WriteAttributeToObjectNotTypeUncachedNode.class)
    private static final class Uncached extends WriteAttributeToObjectNotTypeUncachedNode {

        /**
         * Runs behind a boundary because every library and node here dispatches uncached. The
         * order is dynamic storage, error case, dict through writeToDictUncached, then native
         * objects; the writeToDict route has no counterpart here.
         */
        @TruffleBoundary
        @Override
        public boolean execute(Object arg0, Object arg1, Object arg2) {
            if (arg0 instanceof PythonObject) {
                PythonObject arg0_ = (PythonObject) arg0;
                if (isAttrWritable(IsBuiltinClassProfile.getUncached(), arg0_, arg1)) {
                    // The library comes from getUncached(arg0_), a form bound to this receiver,
                    // and is fetched the same way again for the write.
                    if (isHiddenKey(arg1) || !PYTHON_OBJECT_LIBRARY.getUncached(arg0_).hasDict(arg0_)) {
                        return writeToDynamicStorage(arg0_, arg1, arg2, PYTHON_OBJECT_LIBRARY.getUncached(arg0_), WriteAttributeToDynamicObjectNode.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
                    }
                }
            }
            // The error guard uses the receiver-independent uncached library, much as cached error
            // entries use a dispatched one.
            if (isErrorCase(IsBuiltinClassProfile.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached(), arg0, arg1)) {
                return doError(arg0, arg1, arg2, PYTHON_OBJECT_LIBRARY.getUncached(), IsBuiltinClassProfile.getUncached(), PRaiseNode.getUncached());
            }
            if (arg0 instanceof PythonObject) {
                PythonObject arg0_ = (PythonObject) arg0;
                // A hidden key skips the dict write, as in the cached node; such a key can only be
                // stored through the storage branch above.
                if (!isHiddenKey(arg1) && PYTHON_OBJECT_LIBRARY.getUncached(arg0_).hasDict(arg0_)) {
                    return writeToDictUncached(arg0_, arg1, arg2, PYTHON_OBJECT_LIBRARY.getUncached(arg0_), LookupInheritedAttributeNode.Dynamic.getUncached(), CallNode.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached());
                }
            }
            if (arg0 instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                if (!isHiddenKey(arg1)) {
                    // Native receivers receive the same uncached lookup, call and raise nodes as
                    // the cached native route would hold.
                    return writeNativeObject(arg0_, arg1, arg2, PYTHON_OBJECT_LIBRARY.getUncached(arg0_), LookupInheritedAttributeNode.Dynamic.getUncached(), CallNode.getUncached(), PRaiseNode.getUncached());
                }
            }
            {
                // Reached when no guard accepts the arguments, for example a native receiver with
                // a hidden key that is not an error case.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
            }
        }

        @Override
        public NodeCost getCost() {
            // Reports megamorphic because this instance serves every receiver without
            // specializing.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            // Not adoptable, so the single shared instance is never inserted into a node tree and
            // every caller can reuse it.
            return false;
        }

    }
    /**
     * Generated subclass for {@link WriteAttributeToObjectTpDictNode} for which we know that the
     * receiver object is a type.
     */
    @GeneratedBy(WriteAttributeToObjectNode.WriteAttributeToObjectTpDictNode.class)
    protected static final class WriteAttributeToObjectTpDictNodeGen extends WriteAttributeToObjectTpDictNode {

        /**
         * Same five bits as the outer node, plus 0x20 for the native-class route, which has one
         * holder and no uncached replacement.
         */
        private @CompilationFinal volatile int stateBits;
        /**
         * Only exclude bits 0x1 and 0x2 are used here; nothing retires the native-class route.
         */
        private @CompilationFinal volatile int excludeBits;

        @Child private WriteToDynamicStorage0Data storage0Cache;
        @Child private WriteToDynamicStorage1Data storage1Cache;
        @Child private WriteToDict0Data dict0Cache;
        @Child private WriteToDict1Data dict1Cache;
        @Child private ErrorData errorCache;
        /**
         * Holder for the native-class route. Once set it is only replaced, never cleared.
         */
        @Child private WriteNativeClassData nativeClassCache;

        private WriteAttributeToObjectTpDictNodeGen() {
        }

        /**
         * The PythonObject routes and the error list match the outer node's. A native receiver is
         * then written through the single native-class route.
         */
        @ExplodeLoop
        @Override
        public boolean execute(Object arg0, Object arg1, Object arg2) {
            int state = stateBits;
            if (state != 0) {
                if ((state & 0b1111) != 0 && arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    if ((state & 0b0000_0001) != 0) {
                        WriteToDynamicStorage0Data s = storage0Cache;
                        if (s != null && s.lib.accepts(arg0_)) {
                            if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                    return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                                }
                            }
                        }
                    }
                    if ((state & 0b0000_0010) != 0) {
                        WriteToDynamicStorage1Data s = storage1Cache;
                        if (s != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(this);
                            try {
                                if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (isHiddenKey(arg1) || !lib.hasDict(arg0_)) {
                                        return writeToDynamicStorage1Boundary(state, s, arg0_, arg1, arg2);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                    }
                    // Cached dict route, identical to the outer node's, tried before the uncached
                    // dict route.
                    if ((state & 0b0000_0100) != 0) {
                        WriteToDict0Data s = dict0Cache;
                        if (s != null && s.lib.accepts(arg0_)) {
                            if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                                return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                            }
                        }
                    }
                    if ((state & 0b0000_1000) != 0) {
                        WriteToDict1Data s = dict1Cache;
                        if (s != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(this);
                            try {
                                if (!isHiddenKey(arg1)) {
                                    PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (dictLib.hasDict(arg0_)) {
                                        return writeToDict1Boundary(state, s, arg0_, arg1, arg2);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                    }
                }
                // The error list sits before the native-class route, so a native receiver matching
                // an error entry gets doError.
                if ((state & 0b0001_0000) != 0) {
                    for (ErrorData s = errorCache; s != null; s = s.next) {
                        if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                            return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
                        }
                    }
                }
                // The native-class route has no library and no accepts test, so once bit 0x20 is
                // set, any native receiver with a visible key takes it.
                if ((state & 0b0010_0000) != 0 && arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                    {
                        WriteNativeClassData s = nativeClassCache;
                        if (s != null) {
                            if (!isHiddenKey(arg1)) {
                                // writeNativeClass receives a type-member getter instead of an
                                // object library, along with the item setter and raise node.
                                return writeNativeClass(arg0_, arg1, arg2, s.getNativeDict, s.setItemNode, s.raiseNode);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        /**
         * Boundary for the uncached-library storage route in this node class; it fetches the
         * uncached library itself.
         */
        @TruffleBoundary
        private boolean writeToDynamicStorage1Boundary(int state, WriteToDynamicStorage1Data s, PythonObject arg0_, Object arg1, Object arg2) {
            PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached();
            return writeToDynamicStorage(arg0_, arg1, arg2, lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
        }

        /**
         * Boundary for the uncached dict route; the profiles and storage nodes come from the
         * holder.
         */
        @TruffleBoundary
        private boolean writeToDict1Boundary(int state, WriteToDict1Data s, PythonObject arg0_, Object arg1, Object arg2) {
            PythonObjectLibrary dictLib = PYTHON_OBJECT_LIBRARY.getUncached();
            return writeToDict(arg0_, arg1, arg2, dictLib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
        }

        /**
         * Tries the four PythonObject routes and the error list as the outer node does, and then
         * the native-class route. The native-class route needs only a visible key, so any native
         * receiver the error list does not claim is written through it.
         */
        private boolean executeAndSpecialize(Object arg0, Object arg1, Object arg2) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            int exclude = excludeBits;
            try {
                if (arg0 instanceof PythonObject) {
                    PythonObject arg0_ = (PythonObject) arg0;
                    // Cached-library storage route, skipped once exclude bit 0x1 is set.
                    if ((exclude & 0b0000_0001) == 0) {
                        WriteToDynamicStorage0Data s = storage0Cache;
                        boolean found = false;
                        if ((state & 0b0000_0001) != 0 && s.lib.accepts(arg0_)) {
                            if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                if (isHiddenKey(arg1) || !s.lib.hasDict(arg0_)) {
                                    found = true;
                                }
                            }
                        }
                        if (!found) {
                            IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                            if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                                PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                                if (isHiddenKey(arg1) || !lib__.hasDict(arg0_)) {
                                    if ((state & 0b0000_0001) == 0) {
                                        s = super.insert(new WriteToDynamicStorage0Data());
                                        s.lib = s.insertAccessor(lib__);
                                        s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                        s.isClassProfile = ConditionProfile.createBinaryProfile();
                                        s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                        storage0Cache = s;
                                        state = state | 0b0000_0001;
                                        stateBits = state;
                                        found = true;
                                    }
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeToDynamicStorage(arg0_, arg1, arg2, s.lib, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                        }
                    }
                    PythonObjectLibrary lib_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            {
                                WriteToDynamicStorage1Data s = storage1Cache;
                                boolean found = false;
                                if ((state & 0b0000_0010) != 0) {
                                    if (isAttrWritable(s.exactBuiltinInstanceProfile, arg0_, arg1)) {
                                        lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                        if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                            found = true;
                                        }
                                    }
                                }
                                if (!found) {
                                    IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                                    if (isAttrWritable(exactBuiltinInstanceProfile__, arg0_, arg1)) {
                                        lib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                        if (isHiddenKey(arg1) || !lib_.hasDict(arg0_)) {
                                            if ((state & 0b0000_0010) == 0) {
                                                s = super.insert(new WriteToDynamicStorage1Data());
                                                s.writeAttributeToDynamicObjectNode = s.insertAccessor(WriteAttributeToDynamicObjectNode.create());
                                                s.isClassProfile = ConditionProfile.createBinaryProfile();
                                                s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                                                storage1Cache = s;
                                                // Retirement as in the outer node: exclude 0x1 is
                                                // set, storage0Cache is dropped, and bit 0x1 is
                                                // cleared. A set native-class bit 0x20 is kept.
                                                exclude = exclude | 0b0000_0001;
                                                excludeBits = exclude;
                                                storage0Cache = null;
                                                state = state & 0xffff_fffe /* remove   0b0000_0001 */;
                                                state = state | 0b0000_0010;
                                                stateBits = state;
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                if (found) {
                                    lock.unlock();
                                    hasLock = false;
                                    return writeToDynamicStorage(arg0_, arg1, arg2, lib_, s.writeAttributeToDynamicObjectNode, s.isClassProfile, s.exactBuiltinInstanceProfile);
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                    // Cached dict route, skipped once exclude bit 0x2 is set.
                    if ((exclude & 0b0000_0010) == 0) {
                        WriteToDict0Data s = dict0Cache;
                        boolean found = false;
                        if ((state & 0b0000_0100) != 0 && s.lib.accepts(arg0_)) {
                            if (!isHiddenKey(arg1) && s.lib.hasDict(arg0_)) {
                                found = true;
                            }
                        }
                        if (!found && !isHiddenKey(arg1)) {
                            PythonObjectLibrary dictLib__ = super.insert(PYTHON_OBJECT_LIBRARY.create(arg0_));
                            if (dictLib__.hasDict(arg0_)) {
                                if ((state & 0b0000_0100) == 0) {
                                    s = super.insert(new WriteToDict0Data());
                                    s.lib = s.insertAccessor(dictLib__);
                                    s.updateStorage = BranchProfile.create();
                                    s.getDictStorage = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                    s.hlib = s.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                                    s.isClassProfile = ConditionProfile.createBinaryProfile();
                                    dict0Cache = s;
                                    state = state | 0b0000_0100;
                                    stateBits = state;
                                    found = true;
                                }
                            }
                        }
                        if (found) {
                            lock.unlock();
                            hasLock = false;
                            return writeToDict(arg0_, arg1, arg2, s.lib, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                        }
                    }
                    PythonObjectLibrary dictLib_ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node encapsulatingNode_ = encapsulating_.set(this);
                        try {
                            {
                                if (!isHiddenKey(arg1)) {
                                    dictLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                                    if (dictLib_.hasDict(arg0_)) {
                                        WriteToDict1Data s = super.insert(new WriteToDict1Data());
                                        s.updateStorage = BranchProfile.create();
                                        s.getDictStorage = s.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                                        s.hlib = s.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                                        s.isClassProfile = ConditionProfile.createBinaryProfile();
                                        dict1Cache = s;
                                        // Mask 0xFFFF_FFFB clears only bit 0x4. Example:
                                        // 0b0010_0100 becomes 0b0010_0000, then OR 0b1000 gives
                                        // 0b0010_1000.
                                        exclude = exclude | 0b0000_0010;
                                        excludeBits = exclude;
                                        dict0Cache = null;
                                        state = state & 0xffff_fffb /* remove   0b0000_0100 */;
                                        state = state | 0b0000_1000;
                                        stateBits = state;
                                        lock.unlock();
                                        hasLock = false;
                                        return writeToDict(arg0_, arg1, arg2, dictLib_, s.updateStorage, s.getDictStorage, s.hlib, s.isClassProfile);
                                    }
                                }
                            }
                        } finally {
                            encapsulating_.set(encapsulatingNode_);
                        }
                    }
                }
                // Error entries are capped at three, counted the same way as in the other nodes.
                int count2_ = 0;
                ErrorData s = errorCache;
                if ((state & 0b0001_0000) != 0) {
                    while (s != null) {
                        if (isErrorCase(s.exactBuiltinInstanceProfile, s.lib, arg0, arg1)) {
                            break;
                        }
                        s = s.next;
                        count2_++;
                    }
                }
                if (s == null) {
                    PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    IsBuiltinClassProfile exactBuiltinInstanceProfile__ = super.insert(IsBuiltinClassProfile.create());
                    if (isErrorCase(exactBuiltinInstanceProfile__, lib__, arg0, arg1)) {
                        if (count2_ < 3) {
                            s = super.insert(new ErrorData(errorCache));
                            s.lib = s.insertAccessor(lib__);
                            s.exactBuiltinInstanceProfile = s.insertAccessor(exactBuiltinInstanceProfile__);
                            s.raiseNode = s.insertAccessor(PRaiseNode.create());
                            errorCache = s;
                            state = state | 0b0001_0000;
                            stateBits = state;
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return doError(arg0, arg1, arg2, s.lib, s.exactBuiltinInstanceProfile, s.raiseNode);
                }
                // Each time the native guard passes here a new holder is installed, replacing the
                // previous nativeClassCache. The state bit is only OR-ed in, so every other route
                // stays active.
                if (arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                    {
                        if (!isHiddenKey(arg1)) {
                            WriteNativeClassData s_ = super.insert(new WriteNativeClassData());
                            s_.getNativeDict = s_.insertAccessor(CExtNodes.GetTypeMemberNode.create());
                            s_.setItemNode = s_.insertAccessor(HashingCollectionNodes.SetItemNode.create());
                            s_.raiseNode = s_.insertAccessor(PRaiseNode.create());
                            nativeClassCache = s_;
                            state = state | 0b0010_0000;
                            stateBits = state;
                            lock.unlock();
                            hasLock = false;
                            return writeNativeClass(arg0_, arg1, arg2, s_.getNativeDict, s_.setItemNode, s_.raiseNode);
                        }
                    }
                }
                {
                    // Reached when no route and no error entry accepts the arguments, for example
                    // a native receiver with a hidden key.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0, arg1, arg2);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same cost rule as the other nodes; state 0x20 alone with no error entries counts as
         * monomorphic.
         */
        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single */) {
                    ErrorData s = errorCache;
                    if (s == null || s.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a fresh node with zero state and null caches.
         */
        public static WriteAttributeToObjectTpDictNode create() {
            return new WriteAttributeToObjectTpDictNodeGen();
        }

        /**
         * Cached-library storage holder, with the same layout as the outer class's.
         */
        @GeneratedBy(WriteAttributeToObjectTpDictNode.class)
        private static final class WriteToDynamicStorage0Data extends Node {
            @Child PythonObjectLibrary lib;
            @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
            @CompilationFinal ConditionProfile isClassProfile;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

            WriteToDynamicStorage0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        @GeneratedBy(WriteAttributeToObjectTpDictNode.class)
        private static final class WriteToDynamicStorage1Data extends Node {
            @Child WriteAttributeToDynamicObjectNode writeAttributeToDynamicObjectNode;
            @CompilationFinal ConditionProfile isClassProfile;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;

            WriteToDynamicStorage1Data() {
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
         * Cached dict holder with the same children as the outer class's version.
         */
        @GeneratedBy(WriteAttributeToObjectTpDictNode.class)
        private static final class WriteToDict0Data extends Node {
            @Child PythonObjectLibrary lib;
            @CompilationFinal BranchProfile updateStorage;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;
            @CompilationFinal ConditionProfile isClassProfile;

            WriteToDict0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

        @GeneratedBy(WriteAttributeToObjectTpDictNode.class)
        private static final class WriteToDict1Data extends Node {
            @CompilationFinal BranchProfile updateStorage;
            @Child HashingCollectionNodes.GetDictStorageNode getDictStorage;
            @Child HashingStorageLibrary hlib;
            @CompilationFinal ConditionProfile isClassProfile;

            WriteToDict1Data() {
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
         * Error entry, linked through next and capped at three per node.
         */
        @GeneratedBy(WriteAttributeToObjectTpDictNode.class)
        private static final class ErrorData extends Node {
            @Child ErrorData next;
            @Child PythonObjectLibrary lib;
            @Child IsBuiltinClassProfile exactBuiltinInstanceProfile;
            @Child PRaiseNode raiseNode;

            ErrorData(ErrorData next) {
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
         * Children for the native-class route: a type-member getter passed as getNativeDict, an
         * item setter, and a raise node.
         */
        @GeneratedBy(WriteAttributeToObjectTpDictNode.class)
        private static final class WriteNativeClassData extends Node {
            @Child CExtNodes.GetTypeMemberNode getNativeDict;
            @Child HashingCollectionNodes.SetItemNode setItemNode;
            @Child PRaiseNode raiseNode;

            WriteNativeClassData() {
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
}
