/*
 * Writes a keyed attribute into a Truffle DynamicObject through one of three specialization paths:
 * a per-key cache (writeDirect), a per-object-layout cache that also casts the key (write0), and a
 * fallback that looks up the object library on every call (write1). Both execute overloads read
 * stateBits and try the active paths in that order. On a miss they fall into executeAndSpecialize,
 * which adds a cache entry or moves to a more general path under the node lock. Moving to a later
 * path permanently excludes the earlier ones and discards their caches. A shared Uncached instance
 * serves callers that have no node tree and always takes the fallback behaviour.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.DynamicObjectLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(WriteAttributeToDynamicObjectNode.class)
public final class WriteAttributeToDynamicObjectNodeGen extends WriteAttributeToDynamicObjectNode {

    /**
     * Single shared instance handed out by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Resolved once and used two ways: create builds a cached library for a specific object,
     * getUncached looks one up per call.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Bit 0b1 marks writeDirect active, 0b10 write0 and 0b100 write1; zero means nothing is
     * specialized yet. Being compilation-final, compiled code treats it as a constant, so each
     * change must go through the deoptimizing slow path.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;
    /**
     * Bit 0b1 retires writeDirect and 0b10 retires write0; bits are only ever added here, so a
     * retired path is never tried again.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;

    /**
     * Head of the writeDirect entry list, newest first, each pairing one key instance with a
     * library that accepts some objects.
     */
    @Node.Child private WriteDirectData writeDirectCache;
    @Node.Child private Write0Data write0Cache;
    /**
     * Cast node used by write1, shared by every object that reaches that path.
     */
    @Node.Child private CastToJavaStringNode write1CastNode;

    private WriteAttributeToDynamicObjectNodeGen() {
    }

    @Override
    @ExplodeLoop
    public boolean execute(Object object, Object key, Object value) {
        // Copied to a local so every check in this call works on one snapshot even if another
        // thread specializes meanwhile.
        int stateBits = this.stateBits;
        if (stateBits != 0 /* is-active execute(Object, Object, Object) */ && object instanceof DynamicObject) {
            DynamicObject objectDynamicObject = (DynamicObject) object;
            // Keys are compared with ==, so an equal but distinct String instance misses the entry
            // and is sent to executeAndSpecialize, which adds another entry for it.
            if ((stateBits & 0b1 /* is-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */) != 0 /* is-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */ && (key instanceof String)) {
                String keyString = (String) key;
                for (WriteDirectData s = this.writeDirectCache; s != null; s = s.next) {
                    if (s.dylib.accepts(objectDynamicObject) && (keyString == s.cachedKey)) {
                        return writeDirect(objectDynamicObject, keyString, value, s.cachedKey, s.dylib);
                    }
                }
            }
            // The write0 entries are checked before write1 because once write1 is active the
            // write0 list has already been cleared.
            if ((stateBits & 0b110) != 0) /* is-active write// = { write0, write1 } */ {
                if ((stateBits & 0b10 /* is-active write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) != 0 /* is-active write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) {
                    for (Write0Data s1_ = this.write0Cache; s1_ != null; s1_ = s1_.next) {
                        if (s1_.dylib.accepts(objectDynamicObject)) {
                            return write(objectDynamicObject, key, value, s1_.castNode, s1_.dylib);
                        }
                    }
                }
                if ((stateBits & 0b100 /* is-active write1(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) != 0 /* is-active write1(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) {
                    // write1 has no guard to fail, so any DynamicObject that reaches this point is
                    // handled here.
                    return write1Boundary(stateBits, objectDynamicObject, key, value);
                }
            }
        }
        // Reached when nothing is specialized, the object is not a DynamicObject, or no cache
        // entry matches; compiled code is invalidated before the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key, value);
    }

    /**
     * Kept out of compiled code because the library is looked up from the object on every call.
     */
    @CompilerDirectives.TruffleBoundary
    private boolean write1Boundary(int stateBits, DynamicObject objectDynamicObject, Object key, Object value) {
        DynamicObjectLibrary write1Dylib = DYNAMIC_OBJECT_LIBRARY_.getUncached(objectDynamicObject);
        return write(objectDynamicObject, key, value, this.write1CastNode, write1Dylib);
    }

    /**
     * Same path order as the Object-key overload, except that the key is statically a String, so
     * writeDirect needs no type test.
     */
    @Override
    @ExplodeLoop
    public boolean execute(Object object, String key, Object value) {
        int stateBits = this.stateBits;
        if (stateBits != 0 /* is-active execute(Object, Object, Object) */ && object instanceof DynamicObject) {
            DynamicObject objectDynamicObject1 = (DynamicObject) object;
            if ((stateBits & 0b1 /* is-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */) != 0 /* is-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */) {
                for (WriteDirectData s = this.writeDirectCache; s != null; s = s.next) {
                    if (s.dylib.accepts(objectDynamicObject1) && (key == s.cachedKey)) {
                        return writeDirect(objectDynamicObject1, key, value, s.cachedKey, s.dylib);
                    }
                }
            }
            if ((stateBits & 0b110) != 0) /* is-active write// = { write0, write1 } */ {
                if ((stateBits & 0b10 /* is-active write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) != 0 /* is-active write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) {
                    for (Write0Data s1_ = this.write0Cache; s1_ != null; s1_ = s1_.next) {
                        if (s1_.dylib.accepts(objectDynamicObject1)) {
                            return write(objectDynamicObject1, key, value, s1_.castNode, s1_.dylib);
                        }
                    }
                }
                if ((stateBits & 0b100 /* is-active write1(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) != 0 /* is-active write1(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) {
                    return write1BoundaryForString(stateBits, objectDynamicObject1, key, value);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key, value);
    }

    /**
     * Counterpart of write1Boundary for a statically typed String key.
     */
    @CompilerDirectives.TruffleBoundary
    private boolean write1BoundaryForString(int stateBits, DynamicObject objectDynamicObject1, String key, Object value) {
        DynamicObjectLibrary write1Dylib = DYNAMIC_OBJECT_LIBRARY_.getUncached(objectDynamicObject1);
        return write(objectDynamicObject1, key, value, this.write1CastNode, write1Dylib);
    }

    /**
     * Runs under the node lock. It picks the first path that is not excluded and can match or
     * still grow, updates stateBits and excludeBits, and then performs the write.
     */
    private boolean executeAndSpecialize(Object object, Object key, Object value) {
        // hasLock records whether the finally block still has to release the lock, because each
        // successful path unlocks early.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int stateBits = this.stateBits;
        int excludeBits = this.excludeBits;
        int oldStateBits = stateBits;
        int oldExcludeBits = excludeBits;
        // Saved so the finally block can tell whether any caches were added.
        int oldCacheCount = (stateBits == 0) ? 0 : countCaches();
        try {
            // Throws before touching any state, so the node stays as it was.
            if (!(object instanceof DynamicObject)) {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, object, key, value);
            }
            DynamicObject objectDynamicObject1 = (DynamicObject) object;
            if ((excludeBits & 0b1 /* is-not-excluded writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */) == 0 /* is-not-excluded writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */ && (key instanceof String)) {
                String keyString1 = (String) key;
                int count1_ = 0;
                WriteDirectData s = this.writeDirectCache;
                if ((stateBits & 0b1 /* is-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */) != 0 /* is-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */) {
                    // Skips entries whose library rejects the object or whose key is another
                    // instance, counting them; if the loop ends at an entry, that entry is reused.
                    while (s != null && (!s.dylib.accepts(objectDynamicObject1) || !(keyString1 == s.cachedKey))) {
                        s = s.next;
                        count1_++;
                    }
                }
                if (s == null) {
                    // With a limit of 2 and two non-matching entries, count1_ is 2, no entry is
                    // added and s stays null, so control falls through to write0.
                    if (count1_ < PythonOptions.getAttributeAccessInlineCacheMaxDepth()) {
                        // The new entry takes the old head as next and becomes the head, so the
                        // most recent key is tried first.
                        s = super.insert(new WriteDirectData(this.writeDirectCache));
                        s.cachedKey = keyString1;
                        s.dylib = s.insertAccessor(DYNAMIC_OBJECT_LIBRARY_.create(objectDynamicObject1));
                        this.writeDirectCache = s;
                        stateBits |= 0b1 /* add-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */;
                        this.stateBits = stateBits;
                    }
                }
                // The lock is released before the write so that the write itself runs unlocked;
                // clearing hasLock avoids a second unlock.
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return writeDirect(objectDynamicObject1, keyString1, value, s.cachedKey, s.dylib);
                }
            }
            // Reached for non-String keys, for an excluded writeDirect, or when the writeDirect
            // list is full.
            if ((excludeBits & 0b10 /* is-not-excluded write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) == 0 /* is-not-excluded write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) {
                int count2_ = 0;
                Write0Data s1_ = this.write0Cache;
                if ((stateBits & 0b10 /* is-active write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) != 0 /* is-active write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) {
                    while (s1_ != null && (!s1_.dylib.accepts(objectDynamicObject1))) {
                        s1_ = s1_.next;
                        count2_++;
                    }
                }
                if (s1_ == null) {
                    if (count2_ < PythonOptions.getAttributeAccessInlineCacheMaxDepth()) {
                        s1_ = super.insert(new Write0Data(this.write0Cache));
                        s1_.castNode = s1_.insertAccessor((CastToJavaStringNode.create()));
                        s1_.dylib = s1_.insertAccessor(DYNAMIC_OBJECT_LIBRARY_.create(objectDynamicObject1));
                        this.write0Cache = s1_;
                        // Adding the first write0 entry retires writeDirect for good. 0xfffffffe
                        // clears only bit 0, so write0 and any other bits keep their state.
                        excludeBits |= 0b1 /* add-excluded writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */;
                        this.excludeBits = excludeBits;
                        this.writeDirectCache = null;
                        stateBits = (stateBits & 0xfffffffe /* remove-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) */) | 0b10 /* add-active write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */;
                        this.stateBits = stateBits;
                    }
                }
                if (s1_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return write(objectDynamicObject1, key, value, s1_.castNode, s1_.dylib);
                }
            }
            // Reached when write0 is excluded or its list is full; write1 replaces both cached
            // paths.
            CastToJavaStringNode write1CastNode_ = null;
            DynamicObjectLibrary write1Dylib_ = null;
            this.write1CastNode = super.insert(CastToJavaStringNode.create());
            write1CastNode_ = this.write1CastNode;
            write1Dylib_ = DYNAMIC_OBJECT_LIBRARY_.getUncached(objectDynamicObject1);
            // 0b11 excludes both cached paths and 0xfffffffc clears their active bits, leaving
            // only write1 among the three.
            excludeBits |= 0b11 /* add-excluded writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */;
            this.excludeBits = excludeBits;
            this.writeDirectCache = null;
            this.write0Cache = null;
            stateBits = (stateBits & 0xfffffffc /* remove-active writeDirect(DynamicObject, String, Object, String, DynamicObjectLibrary) write0(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */) | 0b100 /* add-active write1(DynamicObject, Object, Object, CastToJavaStringNode, DynamicObjectLibrary) */;
            this.stateBits = stateBits;
            lock.unlock();
            hasLock = false;
            return write(objectDynamicObject1, key, value, write1CastNode_, write1Dylib_);
        } finally {
            // Only nodes that were already specialized are checked, so the very first
            // specialization of a fresh node is not reported.
            if ((oldStateBits != 0 || oldExcludeBits != 0)) {
                checkForPolymorphicSpecialize(oldStateBits, oldExcludeBits, oldCacheCount);
            }
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports polymorphic specialization when either bit set changed or the number of cache
     * entries grew during the call.
     */
    private void checkForPolymorphicSpecialize(int oldStateBits, int oldExcludeBits, int oldCacheCount) {
        int newStateBits = this.stateBits;
        int newExcludeBits = this.excludeBits;
        if (((oldStateBits ^ newStateBits) != 0) || ((oldExcludeBits ^ newExcludeBits) != 0) || (oldCacheCount < countCaches())) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Adds up the entries in both lists; write1 keeps no list and adds nothing.
     */
    private int countCaches() {
        int cachesCount_ = 0;
        WriteDirectData s_ = this.writeDirectCache;
        while (s_ != null) {
            cachesCount_++;
            s_ = s_.next;
        }
        Write0Data s1__ = this.write0Cache;
        while (s1__ != null) {
            cachesCount_++;
            s1__ = s1__.next;
        }
        return cachesCount_;
    }

    /**
     * A zero state is UNINITIALIZED. state & (state - 1) is zero only when exactly one bit is set:
     * 0b10 & 0b01 = 0, but 0b11 & 0b10 = 0b10. With one path active and at most one entry per list
     * the node is MONOMORPHIC, so write1 alone also counts as MONOMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int stateBitsCost = this.stateBits;
        if (stateBitsCost == 0) /* if-not-yet-filled execute(Object, Object, Object) */ {
            return NodeCost.UNINITIALIZED;
        } else if (((stateBitsCost & (stateBitsCost - 1))) == 0 /* only-active execute(Object, Object, Object) */) /* count-cache : execute(Object, Object, Object) */ {
            WriteDirectData writeDirectCache_ = this.writeDirectCache;
            Write0Data write0Cache_ = this.write0Cache;
            if ((writeDirectCache_ == null || writeDirectCache_.next == null) && (write0Cache_ == null || write0Cache_.next == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Returns a fresh node with no state bits set, ready to specialize on its first call.
     */
    public static WriteAttributeToDynamicObjectNode create() {
        return new WriteAttributeToDynamicObjectNodeGen();
    }

    public static WriteAttributeToDynamicObjectNode getUncached() {
        return UNCACHED;
    }

    /**
     * One writeDirect cache entry, linked to older entries through next.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    private static final class WriteDirectData extends Node {

        @Node.Child WriteDirectData next;

        /**
         * Compared by reference only, never with equals.
         */
        @CompilerDirectives.CompilationFinal String cachedKey;

        @Node.Child DynamicObjectLibrary dylib;

        WriteDirectData(WriteDirectData next) {
            this.next = next;
        }

        /**
         * Reports NONE so that the entry adds no cost of its own; the owning node reports the
         * cost.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T accessorNode) {
            return super.insert(accessorNode);
        }

    }
    /**
     * One write0 cache entry, matched only by whether its library accepts the object, whatever the
     * key.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    private static final class Write0Data extends Node {

        @Node.Child Write0Data next;

        /**
         * Each entry owns its own cast node, unlike write1, which shares write1CastNode.
         */
        @Node.Child CastToJavaStringNode castNode;

        @Node.Child DynamicObjectLibrary dylib;

        Write0Data(Write0Data next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T accessorNode) {
            return super.insert(accessorNode);
        }

    }
    /**
     * Node without cached state for use outside a node tree. Every call uses the uncached cast
     * node and a library looked up for the object, behind a TruffleBoundary.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    private static final class Uncached extends WriteAttributeToDynamicObjectNode {

        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean execute(Object object, Object key, Object value) {
            if (object instanceof DynamicObject) {
                DynamicObject objectDynamicObject = (DynamicObject) object;
                return write(objectDynamicObject, key, value, CastToJavaStringNode.getUncached(), DYNAMIC_OBJECT_LIBRARY_.getUncached(objectDynamicObject));
            }
            // Same failure as the cached node for a non-DynamicObject receiver.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, object, key, value);
        }

        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean execute(Object object, String key, Object value) {
            if (object instanceof DynamicObject) {
                DynamicObject objectDynamicObject1 = (DynamicObject) object;
                return write(objectDynamicObject1, key, value, CastToJavaStringNode.getUncached(), DYNAMIC_OBJECT_LIBRARY_.getUncached(objectDynamicObject1));
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, object, key, value);
        }

        /**
         * Always reports MEGAMORPHIC because this node keeps no per-object cache.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false prevents this shared instance from being adopted as a child in any node
         * tree.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
}
