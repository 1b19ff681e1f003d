/*
 * Writes an attribute value into a Truffle DynamicObject and picks its path from the key's kind
 * and from how many object layouts this node has already seen. String keys first use a short list
 * of cached DynamicObjectLibrary entries, one per accepted layout. HiddenKey keys have their own
 * cached list, which gives way to an uncached library once it is full. Other keys, and string keys
 * once the direct list is retired, go to a general write that converts the key through an inlined
 * CastToTruffleStringNode. The int state_0_ keeps one bit per active path: the three execute
 * overloads read it to choose a fast path, and only executeAndSpecialize adds entries, retires
 * paths and sets bits.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.HiddenKey;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Node whose fast paths rely on state_0_ and the cache fields, which change only in
 * executeAndSpecialize; getUncached returns the stateless Uncached variant instead.
 */
@GeneratedBy(WriteAttributeToDynamicObjectNode.class)
public final class WriteAttributeToDynamicObjectNodeGen extends WriteAttributeToDynamicObjectNode {

    /**
     * Updater for the int state field in each Write0Data entry; a slice of it starting at bit 0
     * holds the state of the inlined cast node used by the cached general write.
     */
    private static final InlineSupport.StateField WRITE0_STATE_UPDATER;
    /**
     * Same as WRITE0_STATE_UPDATER, but for the single Write1Data used by the general write with
     * an uncached library.
     */
    private static final InlineSupport.StateField WRITE1_STATE_UPDATER;
    /**
     * Gives volatile reads and compare-and-set on writeDirect_cache, so a new list head is
     * published atomically and a lost race can be retried.
     */
    static final InlineSupport.ReferenceField<WriteDirectData> WRITE_DIRECT_CACHE_UPDATER;
    /**
     * Atomic access to the head of the cached hidden-key list, used like
     * WRITE_DIRECT_CACHE_UPDATER.
     */
    static final InlineSupport.ReferenceField<WriteDirectHidden0Data> WRITE_DIRECT_HIDDEN0_CACHE_UPDATER;
    /**
     * Atomic access to the head of the cached general-write list.
     */
    static final InlineSupport.ReferenceField<Write0Data> WRITE0_CACHE_UPDATER;
    /**
     * Shared cast node for the cached general write; it keeps no state of its own and reads and
     * writes it in the fields of the Write0Data passed as the inlining target.
     */
    private static final CastToTruffleStringNode INLINED_WRITE0_CAST_NODE;
    /**
     * Shared cast node for the uncached general write; its state lives in the fields of
     * Write1Data.
     */
    private static final CastToTruffleStringNode INLINED_WRITE1_CAST_NODE;

    /**
     * Single stateless instance handed out by getUncached.
     */
    private static final Uncached UNCACHED;
    /**
     * Resolved once; create gives a library tied to one object's layout, getUncached one usable
     * for any object.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY;

    static {
        WRITE0_STATE_UPDATER = InlineSupport.StateField.create(Write0Data.lookup(), "write0_state_0_");
        WRITE1_STATE_UPDATER = InlineSupport.StateField.create(Write1Data.lookup(), "write1_state_0_");
        WRITE_DIRECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeDirect_cache", WriteDirectData.class);
        WRITE_DIRECT_HIDDEN0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "writeDirectHidden0_cache", WriteDirectHidden0Data.class);
        WRITE0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "write0_cache", Write0Data.class);
        // The inline target binds the cast node's state slice and its three child slots to fields
        // of Write0Data, so each list entry carries its own copy of the cast node's state.
        INLINED_WRITE0_CAST_NODE = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, WRITE0_STATE_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(Write0Data.lookup(), "write0_castNode__field1_", Node.class), InlineSupport.ReferenceField.create(Write0Data.lookup(), "write0_castNode__field2_", Node.class), InlineSupport.ReferenceField.create(Write0Data.lookup(), "write0_castNode__field3_", Node.class)));
        // Same binding as for write0, pointing at the fields of Write1Data.
        INLINED_WRITE1_CAST_NODE = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, WRITE1_STATE_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(Write1Data.lookup(), "write1_castNode__field1_", Node.class), InlineSupport.ReferenceField.create(Write1Data.lookup(), "write1_castNode__field2_", Node.class), InlineSupport.ReferenceField.create(Write1Data.lookup(), "write1_castNode__field3_", Node.class)));
        UNCACHED = new Uncached();
        DYNAMIC_OBJECT_LIBRARY = LibraryFactory.resolve(DynamicObjectLibrary.class);
    }

    /**
     * Bit set of active paths: 0b1 cached direct string write, 0b10 cached general write, 0b100
     * general write with uncached library, 0b1000 cached hidden-key write, 0b10000 hidden-key
     * write with uncached library. Zero means nothing has been specialized yet.
     */
    @CompilationFinal private int state_0_;
    /**
     * Head of the direct-write list, newest entry first; each entry holds one library for one
     * layout.
     */
    @Child @UnsafeAccessedField private WriteDirectData writeDirect_cache;
    @Child @UnsafeAccessedField private WriteDirectHidden0Data writeDirectHidden0_cache;
    @Child @UnsafeAccessedField private Write0Data write0_cache;
    /**
     * Set once the uncached general write is enabled; it holds only the inlined cast-node state.
     */
    @Child private Write1Data write1Cache;

    private WriteAttributeToDynamicObjectNodeGen() {
    }

    /**
     * Fast path for any key type. Active paths are tried in the order direct string write,
     * hidden-key write, general write; the first entry whose library accepts the object does the
     * write and its boolean result is returned. If nothing fits, control goes to
     * executeAndSpecialize.
     */
    @Override
    @ExplodeLoop
    public boolean execute(Object object, Object key, Object value) {
        // Read the state once, so every check in this call sees the same bits.
        int state_0 = state_0_;
        if (state_0 != 0 /* is-active */ ) {
            if (object instanceof DynamicObject) {
                DynamicObject object_ = (DynamicObject) object;
                if ((state_0 & 0b1) != 0 /* is-active writeDirect(DynamicObject, TruffleString, Object, DynamicObjectLibrary) */ && key instanceof TruffleString) {
                    TruffleString key1_ = (TruffleString) key;
                    for (WriteDirectData s = writeDirect_cache; s != null; s = s.next) {
                        // accepts holds only for objects whose layout the entry's library was
                        // created for; entries for other layouts are skipped.
                        if ((s.dylib.accepts(object_))) {
                            return WriteAttributeToDynamicObjectNode.writeDirect(object_, key1_, value, s.dylib);
                        }
                    }
                }
                // 0b11000 tests both hidden-key bits at once; the cast to HiddenKey happens only
                // after that test.
                if ((state_0 & 0b11000) != 0 /* is-active writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */ && key instanceof HiddenKey) {
                    HiddenKey key2_ = (HiddenKey) key;
                    if ((state_0 & 0b01000) != 0 /* is-active writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */) {
                        for (WriteDirectHidden0Data s = writeDirectHidden0_cache; s != null; s = s.next) {
                            if ((s.dylib.accepts(object_))) {
                                return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key2_, value, s.dylib);
                            }
                        }
                    }
                    // With the uncached hidden-key path on, every DynamicObject is taken here, so
                    // a HiddenKey never reaches the general write below.
                    if ((state_0 & 0b10000) != 0 /* is-active writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */) {
                        return writeDirectHiddenBoundary(state_0, object_, key2_, value);
                    }
                }
                if ((state_0 & 0b00110) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    if ((state_0 & 0b00010) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        for (Write0Data s = write0_cache; s != null; s = s.next) {
                            // The cached general write needs both an accepting library and
                            // ObjectAttributeNode.isHiddenKey(key) to be false.
                            if ((s.dylib.accepts(object_)) && !ObjectAttributeNode.isHiddenKey(key)) {
                                // The entry itself is the inlining target, so the shared cast node
                                // finds its state in this entry's fields.
                                Node inliningTarget = s;
                                return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, INLINED_WRITE0_CAST_NODE, s.dylib);
                            }
                        }
                    }
                    if ((state_0 & 0b00100) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        Write1Data s = write1Cache;
                        if (s != null) {
                            if (!ObjectAttributeNode.isHiddenKey(key)) {
                                // The uncached library lookup runs inside a boundary method, so it
                                // stays out of compiled code.
                                return write1Boundary(state_0, s, object_, key, value);
                            }
                        }
                    }
                }
            }
        }
        // No active path fits; compiled code for this node is invalidated because the state is
        // about to change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key, value);
    }

    @TruffleBoundary
    private boolean writeDirectHiddenBoundary(int state_0, DynamicObject object_, HiddenKey key2_, Object value) {
        DynamicObjectLibrary dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
        return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key2_, value, dylib);
    }

    @TruffleBoundary
    private boolean write1Boundary(int state_0, Write1Data s, DynamicObject object_, Object key, Object value) {
        Node inliningTarget = s;
        DynamicObjectLibrary write1Dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
        return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, INLINED_WRITE1_CAST_NODE, write1Dylib);
    }

    /**
     * Overload for HiddenKey keys; the mask 0b11110 leaves out bit 0 because a direct string write
     * cannot take a HiddenKey.
     */
    @Override
    @ExplodeLoop
    public boolean execute(Object object, HiddenKey key, Object value) {
        int state_0 = state_0_;
        if ((state_0 & 0b11110) != 0 /* is-active */ ) {
            if (object instanceof DynamicObject) {
                DynamicObject object_ = (DynamicObject) object;
                if ((state_0 & 0b11000) != 0 /* is-active writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */) {
                    if ((state_0 & 0b01000) != 0 /* is-active writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */) {
                        for (WriteDirectHidden0Data s = writeDirectHidden0_cache; s != null; s = s.next) {
                            if ((s.dylib.accepts(object_))) {
                                return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key, value, s.dylib);
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */) {
                        return writeDirectHiddenKeyBoundary(state_0, object_, key, value);
                    }
                }
                if ((state_0 & 0b00110) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    if ((state_0 & 0b00010) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        for (Write0Data s = write0_cache; s != null; s = s.next) {
                            // Same guard as in the general overload: an entry is used only when
                            // ObjectAttributeNode.isHiddenKey(key) is false.
                            if ((s.dylib.accepts(object_)) && !ObjectAttributeNode.isHiddenKey(key)) {
                                Node inliningTarget = s;
                                return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, INLINED_WRITE0_CAST_NODE, s.dylib);
                            }
                        }
                    }
                    if ((state_0 & 0b00100) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        Write1Data s = write1Cache;
                        if (s != null) {
                            if (!ObjectAttributeNode.isHiddenKey(key)) {
                                return write1HiddenBoundary(state_0, s, object_, key, value);
                            }
                        }
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key, value);
    }

    @TruffleBoundary
    private boolean writeDirectHiddenKeyBoundary(int state_0, DynamicObject object_, HiddenKey key, Object value) {
        DynamicObjectLibrary dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
        return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key, value, dylib);
    }

    @TruffleBoundary
    private boolean write1HiddenBoundary(int state_0, Write1Data s, DynamicObject object_, HiddenKey key, Object value) {
        Node inliningTarget = s;
        DynamicObjectLibrary write13Dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
        return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, INLINED_WRITE1_CAST_NODE, write13Dylib);
    }

    /**
     * Overload for TruffleString keys; the mask 0b111 covers only the direct write and the two
     * general writes, since hidden-key paths cannot match a string key.
     */
    @Override
    @ExplodeLoop
    public boolean execute(Object object, TruffleString key, Object value) {
        int state_0 = state_0_;
        if ((state_0 & 0b111) != 0 /* is-active */ ) {
            if (object instanceof DynamicObject) {
                DynamicObject object_ = (DynamicObject) object;
                if ((state_0 & 0b1) != 0 /* is-active writeDirect(DynamicObject, TruffleString, Object, DynamicObjectLibrary) */) {
                    for (WriteDirectData s = writeDirect_cache; s != null; s = s.next) {
                        if ((s.dylib.accepts(object_))) {
                            return WriteAttributeToDynamicObjectNode.writeDirect(object_, key, value, s.dylib);
                        }
                    }
                }
                if ((state_0 & 0b00110) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    if ((state_0 & 0b00010) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        for (Write0Data s = write0_cache; s != null; s = s.next) {
                            if ((s.dylib.accepts(object_)) && !ObjectAttributeNode.isHiddenKey(key)) {
                                Node inliningTarget = s;
                                return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, INLINED_WRITE0_CAST_NODE, s.dylib);
                            }
                        }
                    }
                    if ((state_0 & 0b00100) != 0 /* is-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        Write1Data s = write1Cache;
                        if (s != null) {
                            if (!ObjectAttributeNode.isHiddenKey(key)) {
                                return write1StringBoundary(state_0, s, object_, key, value);
                            }
                        }
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key, value);
    }

    @TruffleBoundary
    private boolean write1StringBoundary(int state_0, Write1Data s, DynamicObject object_, TruffleString key, Object value) {
        Node inliningTarget = s;
        DynamicObjectLibrary dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
        return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, INLINED_WRITE1_CAST_NODE, dylib);
    }

    /**
     * Tries the paths in the same order as execute, picks the first that fits, records it in the
     * cache fields and state bits, then performs the write. Later calls with objects of the same
     * layout then find the path on the fast path.
     */
    private boolean executeAndSpecialize(Object object, Object key, Object value) {
        int state_0 = state_0_;
        if (object instanceof DynamicObject) {
            DynamicObject object_ = (DynamicObject) object;
            // Direct string writes are only added while neither general write is active; once a
            // general write exists, string keys go there.
            if ((state_0 & 0b00110) == 0 /* is-not write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */ && key instanceof TruffleString) {
                TruffleString key1_ = (TruffleString) key;
                // Loops again only when the compare-and-set below loses a race with another
                // thread.
                while (true) {
                    int count0_ = 0;
                    WriteDirectData s_ = WRITE_DIRECT_CACHE_UPDATER.getVolatile(this);
                    WriteDirectData p0 = s_;
                    // Scans for an entry that accepts the object's layout and counts the entries
                    // passed.
                    while (s_ != null) {
                        if (s_.dylib.accepts(object_)) {
                            break;
                        }
                        s_ = s_.next;
                        count0_++;
                    }
                    if (s_ == null) {
                        // Example: with a depth limit of 3 and three entries that all reject the
                        // object, count0_ is 3, nothing is added, s_ stays null and the key falls
                        // through to the general write.
                        if (count0_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                            // The new entry becomes the head and links to the old head p0.
                            s_ = insert(new WriteDirectData(p0));
                            {
                                // The library is created for this object, so its accepts test
                                // holds for later objects of the same layout.
                                DynamicObjectLibrary dylib2_ = s_.insert(DYNAMIC_OBJECT_LIBRARY.create(object_));
                                Objects.requireNonNull(dylib2_, "Specialization 'writeDirect(DynamicObject, TruffleString, Object, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s_.dylib = dylib2_;
                            }
                            // Fails if another thread replaced the head after it was read; the new
                            // entry is dropped and the scan starts over.
                            if (!WRITE_DIRECT_CACHE_UPDATER.compareAndSet(this, p0, s_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b1 /* add-active writeDirect(DynamicObject, TruffleString, Object, DynamicObjectLibrary) */;
                            state_0_ = state_0;
                        }
                    }
                    if (s_ != null) {
                        return WriteAttributeToDynamicObjectNode.writeDirect(object_, key1_, value, s_.dylib);
                    }
                    break;
                }
            }
            // Every HiddenKey returns inside this block, either through a cached entry or through
            // the uncached hidden-key write.
            if (key instanceof HiddenKey) {
                HiddenKey key2_ = (HiddenKey) key;
                // Once the uncached hidden-key write is on, the cached list is never tried again.
                if ((state_0 & 0b10000) == 0 /* is-not uncached writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */) {
                    while (true) {
                        int count0_ = 0;
                        WriteDirectHidden0Data s_ = WRITE_DIRECT_HIDDEN0_CACHE_UPDATER.getVolatile(this);
                        WriteDirectHidden0Data p0 = s_;
                        while (s_ != null) {
                            if (s_.dylib.accepts(object_)) {
                                break;
                            }
                            s_ = s_.next;
                            count0_++;
                        }
                        if (s_ == null) {
                            if (count0_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                s_ = insert(new WriteDirectHidden0Data(p0));
                                {
                                    DynamicObjectLibrary dylib_ = s_.insert(DYNAMIC_OBJECT_LIBRARY.create(object_));
                                    Objects.requireNonNull(dylib_, "Specialization 'writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s_.dylib = dylib_;
                                }
                                if (!WRITE_DIRECT_HIDDEN0_CACHE_UPDATER.compareAndSet(this, p0, s_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1000 /* add-active writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s_ != null) {
                            return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key2_, value, s_.dylib);
                        }
                        break;
                    }
                }
                // Reached when the hidden-key list is full: the list is dropped, bit 0b1000
                // cleared and bit 0b10000 set, so later hidden-key writes go through
                // writeDirectHiddenBoundary.
                DynamicObjectLibrary dylib = null;
                dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
                this.writeDirectHidden0_cache = null;
                state_0 = state_0 & 0xfffffff7 /* remove-active cached writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */;
                state_0 = state_0 | 0b10000 /* add-active uncached writeDirectHidden(DynamicObject, HiddenKey, Object, DynamicObjectLibrary) */;
                this.state_0_ = state_0;
                return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key2_, value, dylib);
            }
            // Set to the chosen entry, because the inlined cast node needs the entry that holds
            // its state.
            Node inliningTarget = null;
            // The cached general-write list only grows while the uncached general write is off.
            if ((state_0 & 0b00100) == 0 /* is-not write1Cache.write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                while (true) {
                    int count0_ = 0;
                    Write0Data s_ = WRITE0_CACHE_UPDATER.getVolatile(this);
                    Write0Data p0 = s_;
                    while (s_ != null) {
                        // An existing entry is reused only if it accepts the layout and
                        // isHiddenKey(key) is false.
                        if (s_.dylib.accepts(object_) && !ObjectAttributeNode.isHiddenKey(key)) {
                            inliningTarget = s_;
                            break;
                        }
                        s_ = s_.next;
                        count0_++;
                    }
                    if (s_ == null) {
                        // An entry is added only when isHiddenKey(key) is false; otherwise s_
                        // stays null and the key reaches the final check below.
                        if (!ObjectAttributeNode.isHiddenKey(key)) {
                            if (count0_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                s_ = insert(new Write0Data(p0));
                                inliningTarget = s_;
                                {
                                    DynamicObjectLibrary dylib_ = s_.insert(DYNAMIC_OBJECT_LIBRARY.create(object_));
                                    Objects.requireNonNull(dylib_, "Specialization 'write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s_.dylib = dylib_;
                                }
                                if (!WRITE0_CACHE_UPDATER.compareAndSet(this, p0, s_)) {
                                    continue;
                                }
                                // Adding a general-write entry retires the direct string path: its
                                // list is dropped and bit 0b1 cleared, so string keys now take
                                // this path.
                                this.writeDirect_cache = null;
                                state_0 = state_0 & 0xfffffffe /* remove-active writeDirect(DynamicObject, TruffleString, Object, DynamicObjectLibrary) */;
                                state_0 = state_0 | 0b10 /* add-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */;
                                state_0_ = state_0;
                            }
                        }
                    }
                    if (s_ != null) {
                        return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, INLINED_WRITE0_CAST_NODE, s_.dylib);
                    }
                    break;
                }
            }
            // Last path once the cached list is full: one Write1Data and an uncached library for
            // each write.
            DynamicObjectLibrary write1Dylib = null;
            Node inliningTarget1 = null;
            if (!ObjectAttributeNode.isHiddenKey(key)) {
                {
                    Write1Data next_ = insert(new Write1Data());
                    inliningTarget1 = next_;
                    write1Dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
                    // The fence orders the new node's stores before the store that publishes it
                    // through write1Cache.
                    VarHandle.storeStoreFence();
                    write1Cache = next_;
                }
                // Both cached lists are dropped and bits 0b1 and 0b10 cleared, leaving 0b100 as
                // the only string and general path, so the node stops growing.
                writeDirect_cache = null;
                write0_cache = null;
                state_0 = state_0 & 0xfffffffc /* remove-active writeDirect(DynamicObject, TruffleString, Object, DynamicObjectLibrary) */ & 0xfffffffd /* remove-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */;
                state_0 = state_0 | 0b100 /* add-active write(DynamicObject, Object, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */;
                state_0_ = state_0;
                return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget1, INLINED_WRITE1_CAST_NODE, write1Dylib);
            }
        }
        // Reached when the object is not a DynamicObject, or when the key is not a HiddenKey
        // instance but ObjectAttributeNode.isHiddenKey(key) is true.
        throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, object, key, value);
    }

    @Override
    public NodeCost getCost() {
        // Cost comes from the state bits and list lengths: UNINITIALIZED with no bits, MONOMORPHIC
        // with one bit and no list longer than one entry, otherwise POLYMORPHIC.
        int state_0 = state_0_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit, so zero means exactly one bit: 0b1000 &
            // 0b0111 is 0, while 0b1010 & 0b1001 is 0b1000.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                WriteDirectData writeDirect_cache__ = this.writeDirect_cache;
                WriteDirectHidden0Data writeDirectHidden0_cache__ = this.writeDirectHidden0_cache;
                Write0Data write0_cache__ = this.write0_cache;
                if ((writeDirect_cache__ == null || writeDirect_cache__.next == null)
                                && (writeDirectHidden0_cache__ == null || writeDirectHidden0_cache__.next == null)
                                && (write0_cache__ == null || write0_cache__.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    @NeverDefault
    public static WriteAttributeToDynamicObjectNode create() {
        return new WriteAttributeToDynamicObjectNodeGen();
    }

    @NeverDefault
    public static WriteAttributeToDynamicObjectNode getUncached() {
        return UNCACHED;
    }

    /**
     * One entry of the direct string-write list: a library for one layout and a link to the older
     * entry; DenyReplace keeps the entry from being replaced in the tree.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    @DenyReplace
    private static final class WriteDirectData extends Node implements DSLSupport.SpecializationDataNode {

        @Child WriteDirectData next;
        @Child DynamicObjectLibrary dylib;

        WriteDirectData(WriteDirectData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

    }
    /**
     * One entry of the cached hidden-key list, built the same way as WriteDirectData.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    @DenyReplace
    private static final class WriteDirectHidden0Data extends Node implements DSLSupport.SpecializationDataNode {

        @Child WriteDirectHidden0Data next;
        @Child DynamicObjectLibrary dylib;

        WriteDirectHidden0Data(WriteDirectHidden0Data next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

    }
    /**
     * One entry of the cached general-write list; besides the library and the link, it holds the
     * state and child slots of the inlined cast node for this entry.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    @DenyReplace
    private static final class Write0Data extends Node implements DSLSupport.SpecializationDataNode {

        @Child Write0Data next;
        /**
         * Accessed only through WRITE0_STATE_UPDATER and its sub-updater, so the cast node's state
         * bits stay in one place.
         */
        @CompilationFinal @UnsafeAccessedField private int write0_state_0_;
        @Child @UnsafeAccessedField private Node write0_castNode__field1_;
        @Child @UnsafeAccessedField private Node write0_castNode__field2_;
        @Child @UnsafeAccessedField private Node write0_castNode__field3_;
        @Child DynamicObjectLibrary dylib;

        Write0Data(Write0Data next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Lets the outer class create updaters for this class's private fields.
         */
        private static MethodHandles.Lookup lookup() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Holds only the inlined cast node's state; the library is looked up uncached on every write.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    @DenyReplace
    private static final class Write1Data extends Node implements DSLSupport.SpecializationDataNode {

        @CompilationFinal @UnsafeAccessedField private int write1_state_0_;
        @Child @UnsafeAccessedField private Node write1_castNode__field1_;
        @Child @UnsafeAccessedField private Node write1_castNode__field2_;
        @Child @UnsafeAccessedField private Node write1_castNode__field3_;


        Write1Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Gives the outer class access to the private fields bound by WRITE1_STATE_UPDATER and the
         * cast node's child slots.
         */
        private static MethodHandles.Lookup lookup() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Stateless variant for use outside a node tree. Each call looks up an uncached library and,
     * for general writes, uses the uncached cast node, all behind a boundary.
     */
    @GeneratedBy(WriteAttributeToDynamicObjectNode.class)
    @DenyReplace
    private static final class Uncached extends WriteAttributeToDynamicObjectNode {

        @Override
        @TruffleBoundary
        public boolean execute(Object object, Object key, Object value) {
            if (object instanceof DynamicObject) {
                DynamicObject object_ = (DynamicObject) object;
                // HiddenKey instances are checked first, matching the order of the cached node, so
                // they always use writeDirectHidden.
                if (key instanceof HiddenKey) {
                    HiddenKey key2_ = (HiddenKey) key;
                    DynamicObjectLibrary dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
                    return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key2_, value, dylib);
                }
                // Other keys take the general write only when isHiddenKey(key) is false; otherwise
                // the method throws below.
                if (!ObjectAttributeNode.isHiddenKey(key)) {
                    // The shared instance itself serves as the inlining target, since the uncached
                    // cast node keeps no per-entry state.
                    Node inliningTarget = this;
                    DynamicObjectLibrary dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
                    return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, CastToTruffleStringNode.getUncached(), dylib);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, object, key, value);
        }

        @Override
        @TruffleBoundary
        public boolean execute(Object object, HiddenKey key, Object value) {
            // Any DynamicObject goes straight to writeDirectHidden; only the receiver type is
            // checked.
            if (object instanceof DynamicObject) {
                DynamicObject object_ = (DynamicObject) object;
                DynamicObjectLibrary dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
                return WriteAttributeToDynamicObjectNode.writeDirectHidden(object_, key, value, dylib);
            }
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, object, key, value);
        }

        @Override
        @TruffleBoundary
        public boolean execute(Object object, TruffleString key, Object value) {
            if (object instanceof DynamicObject) {
                DynamicObject object_ = (DynamicObject) object;
                // Same isHiddenKey guard as the general overload, applied to a string key.
                if (!ObjectAttributeNode.isHiddenKey(key)) {
                    Node inliningTarget = this;
                    DynamicObjectLibrary dylib = DYNAMIC_OBJECT_LIBRARY.getUncached(object_);
                    return WriteAttributeToDynamicObjectNode.write(object_, key, value, inliningTarget, CastToTruffleStringNode.getUncached(), dylib);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, object, key, value);
        }

        @Override
        public NodeCost getCost() {
            // Reported as MEGAMORPHIC because nothing is cached per layout.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
