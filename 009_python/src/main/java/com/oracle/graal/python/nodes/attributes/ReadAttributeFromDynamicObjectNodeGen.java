/*
 * Reads an attribute from a DynamicObject for a key that is a TruffleString, a HiddenKey or
 * another Object, choosing among seven specializations whose activity is kept as bits of state_0.
 * The three execute overloads walk the active caches in a fixed order: first constant-value reads
 * tied to one object and shape, then per-library inline caches, then an uncached library behind a
 * boundary. Any miss goes to executeAndSpecialize, which builds a cache entry, publishes it by
 * compare-and-set, may clear the caches it supersedes, and returns the read result. The
 * getUncached singleton records no state and dispatches through uncached libraries on each call.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.HiddenKey;
import com.oracle.truffle.api.object.Location;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Node whose behaviour depends on the specializations seen so far; instances from create() start
 * with state_0 at zero and must sit in a tree before insert() can adopt cache children.
 */
@GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
public final class ReadAttributeFromDynamicObjectNodeGen extends ReadAttributeFromDynamicObjectNode {

    /**
     * State updaters for the int fields inside Read0Data and Read1Data. They are built from those
     * classes' own lookups so the inlined cast nodes keep their bits inside each cache entry
     * rather than in this node.
     */
    private static final InlineSupport.StateField READ0__READ_ATTRIBUTE_FROM_DYNAMIC_OBJECT_NODE_READ0_STATE_0_UPDATER = InlineSupport.StateField.create(Read0Data.lookup_, "read0_state_0_");
    private static final InlineSupport.StateField READ1__READ_ATTRIBUTE_FROM_DYNAMIC_OBJECT_NODE_READ1_STATE_0_UPDATER = InlineSupport.StateField.create(Read1Data.lookup_, "read1_state_0_");
    /**
     * Reference-field handles for the cache heads. executeAndSpecialize reads them with
     * getVolatile and publishes new heads with compareAndSet, so two threads specializing at once
     * cannot both install a head built on the same old one. read1_cache has no handle; it is
     * published after a store-store fence instead.
     */
    static final InlineSupport.ReferenceField<ReadFinalAttrData> READ_FINAL_ATTR_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readFinalAttr_cache", ReadFinalAttrData.class);
    static final InlineSupport.ReferenceField<ReadFinalPrimitiveAttrData> READ_FINAL_PRIMITIVE_ATTR_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readFinalPrimitiveAttr_cache",
                    ReadFinalPrimitiveAttrData.class);
    static final InlineSupport.ReferenceField<ReadDirectData> READ_DIRECT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDirect_cache", ReadDirectData.class);
    static final InlineSupport.ReferenceField<ReadDirectHidden0Data> READ_DIRECT_HIDDEN0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDirectHidden0_cache",
                    ReadDirectHidden0Data.class);
    static final InlineSupport.ReferenceField<Read0Data> READ0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "read0_cache", Read0Data.class);
    /**
     * CastToTruffleStringNode inlined into each Read0Data entry. It uses bits 0 to 7 of
     * read0_state_0_ plus three Node fields of that entry, so the entry passed as inlining target
     * decides whose cached cast state is used.
     */
    private static final CastToTruffleStringNode INLINED_READ0_CAST_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                    READ0__READ_ATTRIBUTE_FROM_DYNAMIC_OBJECT_NODE_READ0_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(Read0Data.lookup_, "read0_castNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(Read0Data.lookup_, "read0_castNode__field2_", Node.class), InlineSupport.ReferenceField.create(Read0Data.lookup_, "read0_castNode__field3_", Node.class)));
    /**
     * The same inlined cast node for the Read1Data entry, stored in its read1_state_0_ and its
     * three Node fields.
     */
    private static final CastToTruffleStringNode INLINED_READ1_CAST_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                    READ1__READ_ATTRIBUTE_FROM_DYNAMIC_OBJECT_NODE_READ1_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(Read1Data.lookup_, "read1_castNode__field1_", Node.class),
                    InlineSupport.ReferenceField.create(Read1Data.lookup_, "read1_castNode__field2_", Node.class), InlineSupport.ReferenceField.create(Read1Data.lookup_, "read1_castNode__field3_", Node.class)));
    /**
     * Shared instance returned by getUncached; it is never adopted into a tree.
     */
    private static final ReadAttributeFromDynamicObjectNodeGen.Uncached UNCACHED = new ReadAttributeFromDynamicObjectNodeGen.Uncached();
    /**
     * Resolved once. create() makes a cached library specialized for the object passed in, and
     * getUncached() returns a library usable for that object without adoption.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Bit set of active specializations: 1 readFinalAttr, 2 readDirect, 4 read with a library
     * chain, 8 read with an uncached library, 16 readFinalPrimitiveAttr, 32 readDirectHidden with
     * a library chain, 64 readDirectHidden with an uncached library. Mask 0b10011 groups the
     * TruffleString-key specializations and 0b1101100 the Object-key ones; zero means nothing has
     * been specialized yet.
     */
    @CompilationFinal private int state_0;
    /**
     * Single-entry caches for the constant-value reads. They are plain data rather than child
     * nodes, so they are held as compilation-final references and swapped atomically.
     */
    @CompilationFinal @UnsafeAccessedField private ReadFinalAttrData readFinalAttr_cache;
    @CompilationFinal @UnsafeAccessedField private ReadFinalPrimitiveAttrData readFinalPrimitiveAttr_cache;
    /**
     * Heads of singly linked chains of cache entries, newest first; as child nodes, each entry and
     * its library are adopted under this node.
     */
    @Child @UnsafeAccessedField private ReadDirectData readDirect_cache;
    @Child @UnsafeAccessedField private ReadDirectHidden0Data readDirectHidden0_cache;
    @Child @UnsafeAccessedField private Read0Data read0_cache;
    /**
     * Entry holding the inlined cast state for the read that uses an uncached library; it is a
     * single child, not a chain.
     */
    @Child private Read1Data read1_cache;

    /**
     * Instances come only from create().
     */
    private ReadAttributeFromDynamicObjectNodeGen() {
    }

    @Override
    @ExplodeLoop
    public Object execute(Object dynamicObjectObject, Object keyObject) {
        // Read once into a local so every check in this call sees the same bits even if another
        // thread specializes meanwhile.
        int state_0 = this.state_0;
        if (state_0 != 0 /* is-active */) {
            if (dynamicObjectObject instanceof DynamicObject) {
                DynamicObject dynamicObjectObject_ = (DynamicObject) dynamicObjectObject;
                if ((state_0 & 0b10011) != 0 /* is-active readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) || readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) || readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) */) {
                    // The first three specializations accept only TruffleString keys; any other
                    // key skips straight to the Object-key group below.
                    if (keyObject instanceof TruffleString) {
                        TruffleString keyObject_ = (TruffleString) keyObject;
                        if ((state_0 & 0b1) != 0 /* is-active readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */) {
                            ReadFinalAttrData s0_ = this.readFinalAttr_cache;
                            if (s0_ != null) {
                                // A stale shape or a location that is no longer final makes the
                                // cached constant wrong. The entry is therefore dropped and the
                                // call respecialized from the interpreter;
                                // transferToInterpreterAndInvalidate also discards compiled code
                                // that embedded the constant.
                                if ((!Assumption.isValidAssumption(s0_.assumption0_)) || (!Assumption.isValidAssumption(s0_.assumption1_))) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeReadFinalAttr_(s0_);
                                    return executeAndSpecialize(dynamicObjectObject_, keyObject_);
                                }
                                // The object is held weakly: once it has been collected, get()
                                // yields null and the guard fails, so the cache never keeps it
                                // alive.
                                DynamicObject cachedObject__ = s0_.weakCachedObjectGen__.get();
                                assert DSLSupport.assertIdempotence(isSingleContext());
                                // Key and shape are compared by reference, so an equal
                                // TruffleString that is a different instance misses this entry and
                                // moves on to the next specialization. The receiver must also be
                                // the very object that was cached, so a second object with the
                                // same shape misses too.
                                if (cachedObject__ != null && dynamicObjectObject_ == cachedObject__ && isLongLivedObject(cachedObject__) && s0_.cachedKey_ == keyObject_ && dynamicObjectObject_.getShape() == s0_.cachedShape_ && locationIsAssumedFinal(s0_.loc_)) {
                                    Object value__ = s0_.weakValueGen__.get();
                                    // The value is weak as well and must be non-primitive here;
                                    // primitive values belong to readFinalPrimitiveAttr, which
                                    // keeps them strongly.
                                    if (value__ != null && !isPrimitive(value__)) {
                                        return readFinalAttr(dynamicObjectObject_, keyObject_, s0_.cachedKey_, cachedObject__, s0_.cachedShape_, s0_.loc_, s0_.propertyAssumption_, value__);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10000) != 0 /* is-active readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */) {
                            ReadFinalPrimitiveAttrData s1_ = this.readFinalPrimitiveAttr_cache;
                            if (s1_ != null) {
                                // Same invalidation rule as readFinalAttr: a broken shape or
                                // final-location assumption removes the entry before
                                // respecializing.
                                if ((!Assumption.isValidAssumption(s1_.assumption0_)) || (!Assumption.isValidAssumption(s1_.assumption1_))) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeReadFinalPrimitiveAttr_(s1_);
                                    return executeAndSpecialize(dynamicObjectObject_, keyObject_);
                                }
                                DynamicObject cachedObject__1 = s1_.weakCachedObjectGen__.get();
                                assert DSLSupport.assertIdempotence(isSingleContext());
                                if (cachedObject__1 != null && dynamicObjectObject_ == cachedObject__1 && isLongLivedObject(cachedObject__1) && s1_.cachedKey_ == keyObject_ && dynamicObjectObject_.getShape() == s1_.cachedShape_ &&
                                                locationIsAssumedFinal(s1_.loc_)) {
                                    // isPrimitive was checked on this value when the entry was
                                    // built; the assertion only confirms that the check gives the
                                    // same answer.
                                    assert DSLSupport.assertIdempotence(isPrimitive(s1_.value_));
                                    return readFinalPrimitiveAttr(dynamicObjectObject_, keyObject_, s1_.cachedKey_, cachedObject__1, s1_.cachedShape_, s1_.loc_, s1_.propertyAssumption_, s1_.value_);
                                }
                            }
                        }
                        // Polymorphic inline cache. Each entry's library was created for some
                        // earlier receiver, and the first entry whose library accepts this object
                        // serves the read; if none does, control falls through.
                        if ((state_0 & 0b10) != 0 /* is-active readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) */) {
                            ReadDirectData s2_ = this.readDirect_cache;
                            while (s2_ != null) {
                                if (s2_.dylib_.accepts(dynamicObjectObject_)) {
                                    return readDirect(dynamicObjectObject_, keyObject_, s2_.dylib_);
                                }
                                s2_ = s2_.next_;
                            }
                        }
                    }
                }
                // Object-key group. TruffleString keys land here too once the TruffleString-only
                // caches miss or have been cleared by a more general specialization.
                if ((state_0 & 0b1101100) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) || readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) || read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) || read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    if ((state_0 & 0b100000) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) {
                        ReadDirectHidden0Data s3_ = this.readDirectHidden0_cache;
                        while (s3_ != null) {
                            // An entry matches only when its library accepts the receiver and the
                            // key is hidden, so a non-hidden key walks the whole chain without a
                            // match.
                            if (s3_.dylib_.accepts(dynamicObjectObject_) && ObjectAttributeNode.isHiddenKey(keyObject)) {
                                return readDirectHidden(dynamicObjectObject_, keyObject, s3_.dylib_);
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    // Once the hidden-key chain has overflowed, hidden keys go through an uncached
                    // library behind a boundary.
                    if ((state_0 & 0b1000000) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) {
                        if (ObjectAttributeNode.isHiddenKey(keyObject)) {
                            return readDirectHidden1Boundary(state_0, dynamicObjectObject_, keyObject);
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        Read0Data s5_ = this.read0_cache;
                        while (s5_ != null) {
                            // Counterpart of the hidden-key chain for non-hidden keys. The
                            // matching entry also serves as inlining target, so the cast node
                            // reuses that entry's cached state.
                            if (s5_.dylib_.accepts(dynamicObjectObject_) && !ObjectAttributeNode.isHiddenKey(keyObject)) {
                                Node inliningTarget__ = s5_;
                                return read(dynamicObjectObject_, keyObject, inliningTarget__, INLINED_READ0_CAST_NODE_, s5_.dylib_);
                            }
                            s5_ = s5_.next_;
                        }
                    }
                    // Last resort for non-hidden keys once the read chain has been replaced. The
                    // call crosses a boundary so the per-call library lookup stays out of compiled
                    // code.
                    if ((state_0 & 0b1000) != 0 /* is-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        Read1Data s6_ = this.read1_cache;
                        if (s6_ != null) {
                            if (!ObjectAttributeNode.isHiddenKey(keyObject)) {
                                return read1Boundary(state_0, s6_, dynamicObjectObject_, keyObject);
                            }
                        }
                    }
                }
            }
        }
        // Reached when state_0 is zero, the receiver is not a DynamicObject, or no active cache
        // matched.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(dynamicObjectObject, keyObject);
    }

    /**
     * Boundary wrapper for hidden-key reads; it fetches a library for this particular object on
     * every call.
     */
    @TruffleBoundary
    private Object readDirectHidden1Boundary(int state_0, DynamicObject dynamicObjectObject_, Object keyObject) {
        DynamicObjectLibrary dylib__ = DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_);
        return readDirectHidden(dynamicObjectObject_, keyObject, dylib__);
    }

    /**
     * Boundary wrapper for the uncached read. The Read1Data entry is the inlining target for the
     * cast node, and the library is looked up per call.
     */
    @TruffleBoundary
    private Object read1Boundary(int state_0, ReadAttributeFromDynamicObjectNodeGen.Read1Data s6_, DynamicObject dynamicObjectObject_, Object keyObject) {
        Node inliningTarget__ = s6_;
        DynamicObjectLibrary dylib__1 = DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_);
        return read(dynamicObjectObject_, keyObject, inliningTarget__, INLINED_READ1_CAST_NODE_, dylib__1);
    }

    /**
     * Fast path for a key typed as HiddenKey. The TruffleString-only specializations cannot match,
     * so only the Object-key bits are checked, in the same order as the general overload.
     */
    @Override
    @ExplodeLoop
    public Object execute(Object dynamicObjectObject, HiddenKey keyObject) {
        int state_0 = this.state_0;
        if ((state_0 & 0b1101100) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) || readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) || read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) || read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
            if (dynamicObjectObject instanceof DynamicObject) {
                DynamicObject dynamicObjectObject_ = (DynamicObject) dynamicObjectObject;
                if ((state_0 & 0b100000) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) {
                    ReadDirectHidden0Data s3_ = this.readDirectHidden0_cache;
                    while (s3_ != null) {
                        // The hidden-key guard is still evaluated on the typed key; if it rejected
                        // the key, the non-hidden read caches below would be tried instead.
                        if (s3_.dylib_.accepts(dynamicObjectObject_) && ObjectAttributeNode.isHiddenKey(keyObject)) {
                            return readDirectHidden(dynamicObjectObject_, keyObject, s3_.dylib_);
                        }
                        s3_ = s3_.next_;
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) {
                    if (ObjectAttributeNode.isHiddenKey(keyObject)) {
                        return readDirectHidden1Boundary0(state_0, dynamicObjectObject_, keyObject);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    Read0Data s5_ = this.read0_cache;
                    while (s5_ != null) {
                        if (s5_.dylib_.accepts(dynamicObjectObject_) && !ObjectAttributeNode.isHiddenKey(keyObject)) {
                            Node inliningTarget__ = s5_;
                            return read(dynamicObjectObject_, keyObject, inliningTarget__, INLINED_READ0_CAST_NODE_, s5_.dylib_);
                        }
                        s5_ = s5_.next_;
                    }
                }
                if ((state_0 & 0b1000) != 0 /* is-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    Read1Data s6_ = this.read1_cache;
                    if (s6_ != null) {
                        if (!ObjectAttributeNode.isHiddenKey(keyObject)) {
                            return read1Boundary1(state_0, s6_, dynamicObjectObject_, keyObject);
                        }
                    }
                }
            }
        }
        // No cached entry matched; executeAndSpecialize receives the key as Object and chooses
        // among the same specializations as for any key.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(dynamicObjectObject, keyObject);
    }

    @TruffleBoundary
    private Object readDirectHidden1Boundary0(int state_0, DynamicObject dynamicObjectObject_, HiddenKey keyObject) {
        DynamicObjectLibrary dylib__ = DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_);
        return readDirectHidden(dynamicObjectObject_, keyObject, dylib__);
    }

    @TruffleBoundary
    private Object read1Boundary1(int state_0, ReadAttributeFromDynamicObjectNodeGen.Read1Data s6_, DynamicObject dynamicObjectObject_, HiddenKey keyObject) {
        Node inliningTarget__ = s6_;
        DynamicObjectLibrary dylib__1 = DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_);
        return read(dynamicObjectObject_, keyObject, inliningTarget__, INLINED_READ1_CAST_NODE_, dylib__1);
    }

    /**
     * Fast path for a key typed as TruffleString. It matches the general overload but needs no
     * instanceof check on the key, so all seven specializations are reachable.
     */
    @Override
    @ExplodeLoop
    public Object execute(Object dynamicObjectObject, TruffleString keyObject) {
        int state_0 = this.state_0;
        if (state_0 != 0 /* is-active */) {
            if (dynamicObjectObject instanceof DynamicObject) {
                DynamicObject dynamicObjectObject_ = (DynamicObject) dynamicObjectObject;
                if ((state_0 & 0b10011) != 0 /* is-active readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) || readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) || readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) */) {
                    if ((state_0 & 0b1) != 0 /* is-active readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */) {
                        ReadFinalAttrData s0_ = this.readFinalAttr_cache;
                        if (s0_ != null) {
                            if ((!Assumption.isValidAssumption(s0_.assumption0_)) || (!Assumption.isValidAssumption(s0_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeReadFinalAttr_(s0_);
                                return executeAndSpecialize(dynamicObjectObject_, keyObject);
                            }
                            DynamicObject cachedObject__ = s0_.weakCachedObjectGen__.get();
                            assert DSLSupport.assertIdempotence(isSingleContext());
                            // Same reference comparison on the key as in the general overload,
                            // written against the typed parameter.
                            if (cachedObject__ != null && dynamicObjectObject_ == cachedObject__ && isLongLivedObject(cachedObject__) && keyObject == s0_.cachedKey_ && dynamicObjectObject_.getShape() == s0_.cachedShape_ &&
                                            locationIsAssumedFinal(s0_.loc_)) {
                                Object value__ = s0_.weakValueGen__.get();
                                if (value__ != null && !isPrimitive(value__)) {
                                    return readFinalAttr(dynamicObjectObject_, keyObject, s0_.cachedKey_, cachedObject__, s0_.cachedShape_, s0_.loc_, s0_.propertyAssumption_, value__);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */) {
                        ReadFinalPrimitiveAttrData s1_ = this.readFinalPrimitiveAttr_cache;
                        if (s1_ != null) {
                            if ((!Assumption.isValidAssumption(s1_.assumption0_)) || (!Assumption.isValidAssumption(s1_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeReadFinalPrimitiveAttr_(s1_);
                                return executeAndSpecialize(dynamicObjectObject_, keyObject);
                            }
                            DynamicObject cachedObject__1 = s1_.weakCachedObjectGen__.get();
                            assert DSLSupport.assertIdempotence(isSingleContext());
                            if (cachedObject__1 != null && dynamicObjectObject_ == cachedObject__1 && isLongLivedObject(cachedObject__1) && keyObject == s1_.cachedKey_ && dynamicObjectObject_.getShape() == s1_.cachedShape_ &&
                                            locationIsAssumedFinal(s1_.loc_)) {
                                assert DSLSupport.assertIdempotence(isPrimitive(s1_.value_));
                                return readFinalPrimitiveAttr(dynamicObjectObject_, keyObject, s1_.cachedKey_, cachedObject__1, s1_.cachedShape_, s1_.loc_, s1_.propertyAssumption_, s1_.value_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) */) {
                        ReadDirectData s2_ = this.readDirect_cache;
                        while (s2_ != null) {
                            if (s2_.dylib_.accepts(dynamicObjectObject_)) {
                                return readDirect(dynamicObjectObject_, keyObject, s2_.dylib_);
                            }
                            s2_ = s2_.next_;
                        }
                    }
                }
                // TruffleString keys reach this group once readDirect has overflowed or been
                // replaced by a read specialization.
                if ((state_0 & 0b1101100) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) || readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) || read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) || read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    if ((state_0 & 0b100000) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) {
                        ReadDirectHidden0Data s3_ = this.readDirectHidden0_cache;
                        while (s3_ != null) {
                            if (s3_.dylib_.accepts(dynamicObjectObject_) && ObjectAttributeNode.isHiddenKey(keyObject)) {
                                return readDirectHidden(dynamicObjectObject_, keyObject, s3_.dylib_);
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    if ((state_0 & 0b1000000) != 0 /* is-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) {
                        if (ObjectAttributeNode.isHiddenKey(keyObject)) {
                            return readDirectHidden1Boundary2(state_0, dynamicObjectObject_, keyObject);
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        Read0Data s5_ = this.read0_cache;
                        while (s5_ != null) {
                            if (s5_.dylib_.accepts(dynamicObjectObject_) && !ObjectAttributeNode.isHiddenKey(keyObject)) {
                                Node inliningTarget__ = s5_;
                                return read(dynamicObjectObject_, keyObject, inliningTarget__, INLINED_READ0_CAST_NODE_, s5_.dylib_);
                            }
                            s5_ = s5_.next_;
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                        Read1Data s6_ = this.read1_cache;
                        if (s6_ != null) {
                            if (!ObjectAttributeNode.isHiddenKey(keyObject)) {
                                return read1Boundary3(state_0, s6_, dynamicObjectObject_, keyObject);
                            }
                        }
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(dynamicObjectObject, keyObject);
    }

    /**
     * Typed-key copy of readDirectHidden1Boundary.
     */
    @TruffleBoundary
    private Object readDirectHidden1Boundary2(int state_0, DynamicObject dynamicObjectObject_, TruffleString keyObject) {
        DynamicObjectLibrary dylib__ = DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_);
        return readDirectHidden(dynamicObjectObject_, keyObject, dylib__);
    }

    /**
     * Typed-key copy of read1Boundary, using the same Read1Data entry as inlining target.
     */
    @TruffleBoundary
    private Object read1Boundary3(int state_0, ReadAttributeFromDynamicObjectNodeGen.Read1Data s6_, DynamicObject dynamicObjectObject_, TruffleString keyObject) {
        Node inliningTarget__ = s6_;
        DynamicObjectLibrary dylib__1 = DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_);
        return read(dynamicObjectObject_, keyObject, inliningTarget__, INLINED_READ1_CAST_NODE_, dylib__1);
    }

    /**
     * Slow path, run in the interpreter. It re-walks each cache the way the fast path does, then
     * reuses a matching entry, adds one within that specialization's limit, or moves on to a more
     * general specialization. It publishes any change and returns the read result. Specializations
     * are tried in the fast path's order, so the first one able to handle the arguments wins.
     */
    private Object executeAndSpecialize(Object dynamicObjectObject, Object keyObject) {
        int state_0 = this.state_0;
        // Every specialization needs a DynamicObject receiver.
        if (dynamicObjectObject instanceof DynamicObject) {
            DynamicObject dynamicObjectObject_ = (DynamicObject) dynamicObjectObject;
            // The constant-value specializations and readDirect apply only to TruffleString keys.
            if (keyObject instanceof TruffleString) {
                TruffleString keyObject_ = (TruffleString) keyObject;
                Object value__ = null;
                DynamicObject cachedObject__ = null;
                // readFinalAttr may be used only while readDirect and both read specializations
                // are inactive, since each of those replaces it.
                if ((state_0 & 0b1110) == 0 /* only-active readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */) {
                    while (true) {
                        // Counts existing entries that do not match. With a limit of one, an
                        // occupied slot blocks a new entry: if the slot holds object A and the
                        // read is on object B, count0_ becomes 1, nothing is added, and the call
                        // falls through to readFinalPrimitiveAttr.
                        int count0_ = 0;
                        ReadFinalAttrData s0_ = READ_FINAL_ATTR_CACHE_UPDATER.getVolatile(this);
                        ReadFinalAttrData s0_original = s0_;
                        if (s0_ != null) {
                            cachedObject__ = s0_.weakCachedObjectGen__.get();
                            assert DSLSupport.assertIdempotence(isSingleContext());
                            if (cachedObject__ != null && dynamicObjectObject_ == cachedObject__ && isLongLivedObject(cachedObject__) && keyObject_ == s0_.cachedKey_ && dynamicObjectObject_.getShape() == s0_.cachedShape_ &&
                                            locationIsAssumedFinal(s0_.loc_)) {
                                value__ = s0_.weakValueGen__.get();
                                // An entry whose guards hold still counts as a miss if its weak
                                // value has been collected, the value is primitive, or either
                                // assumption has failed.
                                if (value__ == null || isPrimitive(value__) || !Assumption.isValidAssumption(s0_.assumption0_) || !Assumption.isValidAssumption(s0_.assumption1_)) {
                                    count0_++;
                                    s0_ = null;
                                }
                            } else {
                                count0_++;
                                s0_ = null;
                            }
                        }
                        // A new entry is made only when the single slot is free and the engine
                        // runs in a single context, because the entry is tied to one object
                        // instance.
                        if (s0_ == null && count0_ < (1) && isSingleContext()) {
                            TruffleWeakReference<DynamicObject> weakCachedObjectGen__ = new TruffleWeakReference<>(dynamicObjectObject_);
                            cachedObject__ = weakCachedObjectGen__.get();
                            // isLongLivedObject must accept the receiver, otherwise no constant is
                            // cached for it.
                            if (cachedObject__ != null && dynamicObjectObject_ == cachedObject__ && isLongLivedObject(cachedObject__)) {
                                Shape cachedShape__ = dynamicObjectObject_.getShape();
                                if (dynamicObjectObject_.getShape() == cachedShape__) {
                                    TruffleString cachedKey__ = (keyObject_);
                                    // Finds where the key's property lives in the current shape.
                                    // getLocationOrNull turns the property into its Location, and
                                    // locationIsAssumedFinal decides whether that location may be
                                    // treated as constant.
                                    Location loc__ = ObjectAttributeNode.getLocationOrNull(cachedShape__.getProperty(cachedKey__));
                                    if (locationIsAssumedFinal(loc__)) {
                                        // Reads the current value once and keeps it only through a
                                        // weak reference.
                                        TruffleWeakReference<Object> weakValueGen__ = new TruffleWeakReference<>(getAttribute(dynamicObjectObject_, keyObject_));
                                        value__ = weakValueGen__.get();
                                        if (value__ != null && !isPrimitive(value__)) {
                                            // Both the shape's validity and the location's final
                                            // assumption must hold now; if either is already
                                            // invalid, nothing is cached and control falls
                                            // through.
                                            Assumption assumption0 = cachedShape__.getValidAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption assumption1 = loc__.getFinalAssumption();
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    s0_ = new ReadFinalAttrData();
                                                    s0_.weakValueGen__ = (weakValueGen__);
                                                    s0_.weakCachedObjectGen__ = (weakCachedObjectGen__);
                                                    s0_.cachedKey_ = (cachedKey__);
                                                    s0_.cachedShape_ = Objects.requireNonNull(cachedShape__, "Specialization 'readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object)' cache 'cachedShape' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                                    s0_.loc_ = (loc__);
                                                    // The property assumption for this key is taken from
                                                    // the receiver's current shape and passed to
                                                    // readFinalAttr together with the value.
                                                    s0_.propertyAssumption_ = (dynamicObjectObject_.getShape().getPropertyAssumption(keyObject_));
                                                    s0_.assumption0_ = (assumption0);
                                                    s0_.assumption1_ = (assumption1);
                                                    // If another thread replaced the cache head
                                                    // meanwhile, the new entry is discarded and the loop
                                                    // starts over from the fresh head.
                                                    if (!READ_FINAL_ATTR_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                                        continue;
                                                    }
                                                    // The bit is set only after the entry is in place.
                                                    state_0 = state_0 | 0b1 /* add-active readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */;
                                                    this.state_0 = state_0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s0_ != null) {
                            return readFinalAttr(dynamicObjectObject_, keyObject_, s0_.cachedKey_, cachedObject__, s0_.cachedShape_, s0_.loc_, s0_.propertyAssumption_, value__);
                        }
                        // No usable entry: leave the loop and try the next specialization.
                        break;
                    }
                }
                DynamicObject cachedObject__1 = null;
                // Same replacement rule as readFinalAttr: readDirect or either read specialization
                // being active rules this one out.
                if ((state_0 & 0b1110) == 0 /* only-active readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */) {
                    while (true) {
                        int count1_ = 0;
                        ReadFinalPrimitiveAttrData s1_ = READ_FINAL_PRIMITIVE_ATTR_CACHE_UPDATER.getVolatile(this);
                        ReadFinalPrimitiveAttrData s1_original = s1_;
                        if (s1_ != null) {
                            cachedObject__1 = s1_.weakCachedObjectGen__.get();
                            assert DSLSupport.assertIdempotence(isSingleContext());
                            if (cachedObject__1 != null && dynamicObjectObject_ == cachedObject__1 && isLongLivedObject(cachedObject__1) && keyObject_ == s1_.cachedKey_ && dynamicObjectObject_.getShape() == s1_.cachedShape_ &&
                                            locationIsAssumedFinal(s1_.loc_)) {
                                assert DSLSupport.assertIdempotence(isPrimitive(s1_.value_));
                                if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                    count1_++;
                                    s1_ = null;
                                }
                            } else {
                                count1_++;
                                s1_ = null;
                            }
                        }
                        // Single slot, as for readFinalAttr; after the first entry, a different
                        // object or key gets no second entry.
                        if (s1_ == null && count1_ < (1) && isSingleContext()) {
                            TruffleWeakReference<DynamicObject> weakCachedObjectGen__1 = new TruffleWeakReference<>(dynamicObjectObject_);
                            cachedObject__1 = weakCachedObjectGen__1.get();
                            if (cachedObject__1 != null && dynamicObjectObject_ == cachedObject__1 && isLongLivedObject(cachedObject__1)) {
                                Shape cachedShape__1 = dynamicObjectObject_.getShape();
                                if (dynamicObjectObject_.getShape() == cachedShape__1) {
                                    TruffleString cachedKey__1 = (keyObject_);
                                    Location loc__1 = ObjectAttributeNode.getLocationOrNull(cachedShape__1.getProperty(cachedKey__1));
                                    if (locationIsAssumedFinal(loc__1)) {
                                        // The value is read once and later stored directly in
                                        // value_ rather than through a weak reference.
                                        Object value__1 = getAttribute(dynamicObjectObject_, keyObject_);
                                        // Non-primitive values were already offered to
                                        // readFinalAttr; only primitives are cached here.
                                        if (isPrimitive(value__1)) {
                                            Assumption assumption0 = cachedShape__1.getValidAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption assumption1 = loc__1.getFinalAssumption();
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    s1_ = new ReadFinalPrimitiveAttrData();
                                                    s1_.weakCachedObjectGen__ = (weakCachedObjectGen__1);
                                                    s1_.cachedKey_ = (cachedKey__1);
                                                    s1_.cachedShape_ = Objects.requireNonNull(cachedShape__1, "Specialization 'readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object)' cache 'cachedShape' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                                    s1_.loc_ = (loc__1);
                                                    s1_.propertyAssumption_ = (dynamicObjectObject_.getShape().getPropertyAssumption(keyObject_));
                                                    s1_.value_ = (value__1);
                                                    s1_.assumption0_ = (assumption0);
                                                    s1_.assumption1_ = (assumption1);
                                                    if (!READ_FINAL_PRIMITIVE_ATTR_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                                        continue;
                                                    }
                                                    state_0 = state_0 | 0b10000 /* add-active readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */;
                                                    this.state_0 = state_0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            return readFinalPrimitiveAttr(dynamicObjectObject_, keyObject_, s1_.cachedKey_, cachedObject__1, s1_.cachedShape_, s1_.loc_, s1_.propertyAssumption_, s1_.value_);
                        }
                        break;
                    }
                }
                // readDirect is allowed while neither read specialization (bits 4 and 8) is
                // active; once either one is, TruffleString keys go through read instead.
                if ((state_0 & 0b1100) == 0 /* only-active readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) */) {
                    while (true) {
                        int count2_ = 0;
                        ReadDirectData s2_ = READ_DIRECT_CACHE_UPDATER.getVolatile(this);
                        ReadDirectData s2_original = s2_;
                        // Skips and counts entries whose library rejects the receiver; the loop
                        // stops at the first entry that accepts it.
                        for (; s2_ != null && !s2_.dylib_.accepts(dynamicObjectObject_); s2_ = s2_.next_) {
                            count2_++;
                        }
                        // A new entry is added only if nothing accepted and the chain is shorter
                        // than PythonOptions.getAttributeAccessInlineCacheMaxDepth(). For example,
                        // with a limit of 4 and four rejecting entries, count2_ is 4, nothing is
                        // added, and the call moves on to the read specializations.
                        if (s2_ == null && count2_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                            // The new entry links to the old head and becomes the new head, so the
                            // chain runs newest first; insert adopts it and then its library under
                            // this node.
                            s2_ = this.insert(new ReadDirectData(s2_original));
                            DynamicObjectLibrary dylib__2 = (s2_.insert((DYNAMIC_OBJECT_LIBRARY_.create(dynamicObjectObject_))));
                            s2_.dylib_ = (Objects.requireNonNull(dylib__2, "Specialization 'readDirect(DynamicObject, TruffleString, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'."));
                            if (!READ_DIRECT_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                continue;
                            }
                            // A readDirect entry supersedes both constant-value caches, so their
                            // slots and bits are cleared together: mask 0xffffffee removes bits 1
                            // and 16, and 0b10 is added.
                            this.readFinalAttr_cache = this.readFinalPrimitiveAttr_cache = null;
                            state_0 = (state_0 & 0xffffffee /* remove-inactive readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */) | 0b10 /* add-active readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) */;
                            this.state_0 = state_0;
                        }
                        if (s2_ != null) {
                            return readDirect(dynamicObjectObject_, keyObject_, s2_.dylib_);
                        }
                        break;
                    }
                }
            }
            // The hidden-key chain stays in use until the uncached hidden-key read (bit 64)
            // replaces it.
            if ((state_0 & 0b1000000) == 0 /* only-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) {
                while (true) {
                    int count3_ = 0;
                    ReadDirectHidden0Data s3_ = READ_DIRECT_HIDDEN0_CACHE_UPDATER.getVolatile(this);
                    ReadDirectHidden0Data s3_original = s3_;
                    // An entry matches only if its library accepts the receiver and the key is
                    // hidden; for a non-hidden key every entry is counted and skipped.
                    for (; s3_ != null && (!s3_.dylib_.accepts(dynamicObjectObject_) || !ObjectAttributeNode.isHiddenKey(keyObject)); s3_ = s3_.next_) {
                        count3_++;
                    }
                    // A new entry needs a hidden key and room under the same depth limit as
                    // readDirect.
                    if (s3_ == null && ObjectAttributeNode.isHiddenKey(keyObject) && count3_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                        s3_ = this.insert(new ReadDirectHidden0Data(s3_original));
                        DynamicObjectLibrary dylib__ = (s3_.insert((DYNAMIC_OBJECT_LIBRARY_.create(dynamicObjectObject_))));
                        s3_.dylib_ = (Objects.requireNonNull(dylib__, "Specialization 'readDirectHidden(DynamicObject, Object, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'."));
                        if (!READ_DIRECT_HIDDEN0_CACHE_UPDATER.compareAndSet(this, s3_original, s3_)) {
                            continue;
                        }
                        state_0 = state_0 | 0b100000 /* add-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */;
                        this.state_0 = state_0;
                    }
                    if (s3_ != null) {
                        return readDirectHidden(dynamicObjectObject_, keyObject, s3_.dylib_);
                    }
                    break;
                }
            }
            {
                DynamicObjectLibrary dylib__ = null;
                // Overflow case for hidden keys: the chain is dropped, bit 32 cleared and bit 64
                // set. From then on, hidden keys use an uncached library per call.
                if (ObjectAttributeNode.isHiddenKey(keyObject)) {
                    dylib__ = (DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                    readDirectHidden0_cache = null;
                    state_0 = (state_0 & 0xffffffdf /* remove-inactive readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */) | 0b1000000 /* add-active readDirectHidden(DynamicObject, Object, DynamicObjectLibrary) */;
                    this.state_0 = state_0;
                    return readDirectHidden(dynamicObjectObject_, keyObject, dylib__);
                }
            }
            {
                // Will hold the Read0Data entry that owns the inlined cast node's state for this
                // call.
                Node inliningTarget__ = null;
                // The read chain stays in use until the uncached read (bit 8) replaces it.
                if ((state_0 & 0b1000) == 0 /* only-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) {
                    while (true) {
                        int count5_ = 0;
                        Read0Data s5_ = READ0_CACHE_UPDATER.getVolatile(this);
                        Read0Data s5_original = s5_;
                        for (; s5_ != null; s5_ = s5_.next_) {
                            // Only non-hidden keys match; the matching entry becomes the inlining
                            // target before the loop exits.
                            if (s5_.dylib_.accepts(dynamicObjectObject_) && !ObjectAttributeNode.isHiddenKey(keyObject)) {
                                inliningTarget__ = s5_;
                                break;
                            }
                            count5_++;
                        }
                        // A new entry needs a non-hidden key and room under the depth limit.
                        // TruffleString keys whose readDirect chain is full arrive here too.
                        if (s5_ == null && (!ObjectAttributeNode.isHiddenKey(keyObject)) && count5_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                            s5_ = this.insert(new Read0Data(s5_original));
                            inliningTarget__ = s5_;
                            DynamicObjectLibrary dylib__1 = (s5_.insert((DYNAMIC_OBJECT_LIBRARY_.create(dynamicObjectObject_))));
                            s5_.dylib_ = (Objects.requireNonNull(dylib__1, "Specialization 'read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'."));
                            if (!READ0_CACHE_UPDATER.compareAndSet(this, s5_original, s5_)) {
                                continue;
                            }
                            // Adding a read entry supersedes the constant-value caches and
                            // readDirect: mask 0xffffffec removes bits 1, 2 and 16, and 0b100 is
                            // added.
                            this.readFinalAttr_cache = this.readFinalPrimitiveAttr_cache = null;
                            this.readDirect_cache = null;
                            state_0 = (state_0 & 0xffffffec /* remove-inactive readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) */) | 0b100 /* add-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */;
                            this.state_0 = state_0;
                        }
                        if (s5_ != null) {
                            return read(dynamicObjectObject_, keyObject, inliningTarget__, INLINED_READ0_CAST_NODE_, s5_.dylib_);
                        }
                        break;
                    }
                }
            }
            {
                DynamicObjectLibrary dylib__1 = null;
                Node inliningTarget__1 = null;
                // Final fallback for non-hidden keys: one Read1Data entry, plus an uncached
                // library looked up per call.
                if (!ObjectAttributeNode.isHiddenKey(keyObject)) {
                    Read1Data s6_ = this.insert(new Read1Data());
                    inliningTarget__1 = s6_;
                    dylib__1 = (DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                    // Makes the fully built entry visible before the reference to it is stored,
                    // since read1_cache is not set through compareAndSet.
                    VarHandle.storeStoreFence();
                    this.read1_cache = s6_;
                    // All narrower caches for non-hidden keys are dropped: mask 0xffffffe8 removes
                    // bits 1, 2, 4 and 16, and 0b1000 is added. The hidden-key caches are left as
                    // they are.
                    readFinalAttr_cache = null;
                    readFinalPrimitiveAttr_cache = null;
                    readDirect_cache = null;
                    read0_cache = null;
                    state_0 = (state_0 & 0xffffffe8 /* remove-inactive readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) readDirect(DynamicObject, TruffleString, DynamicObjectLibrary) read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */) | 0b1000 /* add-active read(DynamicObject, Object, Node, CastToTruffleStringNode, DynamicObjectLibrary) */;
                    this.state_0 = state_0;
                    return read(dynamicObjectObject_, keyObject, inliningTarget__1, INLINED_READ1_CAST_NODE_, dylib__1);
                }
            }
        }
        // Reached for a receiver that is not a DynamicObject; a DynamicObject returns above
        // through the hidden-key or the non-hidden branch.
        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, dynamicObjectObject, keyObject);
    }

    /**
     * Reports UNINITIALIZED with no bits set, and MONOMORPHIC with exactly one bit set and no
     * chain longer than one entry. Anything else is POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = this.state_0;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit, so the result is zero only when exactly one
            // bit is set. For 0b100, 0b100 & 0b011 is 0; for 0b110, 0b110 & 0b101 is 0b100.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                ReadDirectData s2_ = this.readDirect_cache;
                ReadDirectHidden0Data s3_ = this.readDirectHidden0_cache;
                Read0Data s5_ = this.read0_cache;
                if ((s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s5_ == null || s5_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Drops readFinalAttr after its assumptions failed by clearing bit 1 and the slot. With the
     * slot empty, executeAndSpecialize may build a fresh entry for the current shape.
     */
    void removeReadFinalAttr_(ReadFinalAttrData s0_) {
        this.state_0 = this.state_0 & 0xfffffffe /* remove-active readFinalAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */;
        this.readFinalAttr_cache = null;
    }

    /**
     * Same as removeReadFinalAttr_, but clears bit 16 and the primitive slot.
     */
    void removeReadFinalPrimitiveAttr_(ReadFinalPrimitiveAttrData s1_) {
        this.state_0 = this.state_0 & 0xffffffef /* remove-active readFinalPrimitiveAttr(DynamicObject, TruffleString, TruffleString, DynamicObject, Shape, Location, Assumption, Object) */;
        this.readFinalPrimitiveAttr_cache = null;
    }

    /**
     * Creates a polymorphic node with inline caches. The returned node expects to be adopted in order
     * to function.
     */
    @NeverDefault
    public static ReadAttributeFromDynamicObjectNode create() {
        return new ReadAttributeFromDynamicObjectNodeGen();
    }

    /**
     * Returns an uncached singleton instance of this Node.
     */
    @NeverDefault
    public static ReadAttributeFromDynamicObjectNode getUncached() {
        return UNCACHED;
    }

    /**
     * Single cache entry for a constant non-primitive value. The object and the value are held
     * through weak references; the shape, the location and two assumptions fix the conditions
     * under which the value stays constant.
     */
    @GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
    @DenyReplace
    private static final class ReadFinalAttrData implements SpecializationDataNode {

        /**
         * A collected value turns every later lookup on this entry into a miss.
         */
        @CompilationFinal TruffleWeakReference<Object> weakValueGen__;
        @CompilationFinal TruffleWeakReference<DynamicObject> weakCachedObjectGen__;
        @CompilationFinal TruffleString cachedKey_;
        @CompilationFinal Shape cachedShape_;
        @CompilationFinal Location loc_;
        /**
         * Handed to readFinalAttr along with the value; the validity checks here use assumption0_
         * and assumption1_.
         */
        @CompilationFinal Assumption propertyAssumption_;
        /**
         * Validity assumption of the cached shape, checked on every fast-path hit.
         */
        @CompilationFinal Assumption assumption0_;
        /**
         * Final assumption of the property's location, also checked on every hit.
         */
        @CompilationFinal Assumption assumption1_;

        ReadFinalAttrData() {
        }
    }

    /**
     * Entry for a constant primitive value. Unlike ReadFinalAttrData, the value is stored
     * directly, while the object is still held weakly.
     */
    @GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
    @DenyReplace
    private static final class ReadFinalPrimitiveAttrData implements SpecializationDataNode {

        @CompilationFinal TruffleWeakReference<DynamicObject> weakCachedObjectGen__;
        @CompilationFinal TruffleString cachedKey_;
        @CompilationFinal Shape cachedShape_;
        @CompilationFinal Location loc_;
        @CompilationFinal Assumption propertyAssumption_;
        /**
         * Value read when the entry was built, passed to readFinalPrimitiveAttr on every hit.
         */
        @CompilationFinal Object value_;
        @CompilationFinal Assumption assumption0_;
        @CompilationFinal Assumption assumption1_;

        ReadFinalPrimitiveAttrData() {
        }
    }

    /**
     * Chain link for readDirect. It is a node so that its library is adopted, and next_ points to
     * the older entry.
     */
    @GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
    @DenyReplace
    private static final class ReadDirectData extends Node implements SpecializationDataNode {

        @Child ReadDirectData next_;
        @Child DynamicObjectLibrary dylib_;

        ReadDirectData(ReadDirectData next_) {
            this.next_ = next_;
        }

        /**
         * NONE keeps the link out of cost reporting as a separate node.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Chain link for hidden-key reads through a cached library.
     */
    @GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
    @DenyReplace
    private static final class ReadDirectHidden0Data extends Node implements SpecializationDataNode {

        @Child ReadDirectHidden0Data next_;
        @Child DynamicObjectLibrary dylib_;

        ReadDirectHidden0Data(ReadDirectHidden0Data next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Chain link for general reads. Besides the library, it carries the state and child fields of
     * the inlined CastToTruffleStringNode, so each receiver kind keeps its own cast cache.
     */
    @GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
    @DenyReplace
    private static final class Read0Data extends Node implements SpecializationDataNode {

        /**
         * Lookup handed to the StateField and ReferenceField creators so they can reach the
         * private fields below.
         */
        private static final MethodHandles.Lookup lookup_ = MethodHandles.lookup();

        @Child Read0Data next_;
        /**
         * Holds the inlined cast node's bits, of which bits 0 to 7 are assigned to it.
         */
        @CompilationFinal @UnsafeAccessedField private int read0_state_0_;
        @Child @UnsafeAccessedField private Node read0_castNode__field1_;
        @Child @UnsafeAccessedField private Node read0_castNode__field2_;
        @Child @UnsafeAccessedField private Node read0_castNode__field3_;
        @Child DynamicObjectLibrary dylib_;

        Read0Data(Read0Data next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Single entry for the uncached-library read. It carries only the inlined cast node's state,
     * not a library.
     */
    @GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
    @DenyReplace
    private static final class Read1Data extends Node implements SpecializationDataNode {

        private static final MethodHandles.Lookup lookup_ = MethodHandles.lookup();

        @CompilationFinal @UnsafeAccessedField private int read1_state_0_;
        @Child @UnsafeAccessedField private Node read1_castNode__field1_;
        @Child @UnsafeAccessedField private Node read1_castNode__field2_;
        @Child @UnsafeAccessedField private Node read1_castNode__field3_;

        Read1Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Shared variant that is never adopted. Every execute runs behind a boundary, looks up an
     * uncached library for the receiver, and uses the uncached cast node, so no state is ever
     * recorded.
     */
    @GeneratedBy(ReadAttributeFromDynamicObjectNode.class)
    @DenyReplace
    private static final class Uncached extends ReadAttributeFromDynamicObjectNode {

        @TruffleBoundary
        @Override
        public Object execute(Object dynamicObjectObject, Object keyObject) {
            if (dynamicObjectObject instanceof DynamicObject) {
                DynamicObject dynamicObjectObject_ = (DynamicObject) dynamicObjectObject;
                // Hidden keys go to readDirectHidden and all other keys to read; a receiver that
                // is not a DynamicObject throws.
                if (ObjectAttributeNode.isHiddenKey(keyObject)) {
                    return readDirectHidden(dynamicObjectObject_, keyObject, DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                }
                if (!ObjectAttributeNode.isHiddenKey(keyObject)) {
                    return read(dynamicObjectObject_, keyObject, this, CastToTruffleStringNode.getUncached(), DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, dynamicObjectObject, keyObject);
        }

        @TruffleBoundary
        @Override
        public Object execute(Object dynamicObjectObject, HiddenKey keyObject) {
            if (dynamicObjectObject instanceof DynamicObject) {
                DynamicObject dynamicObjectObject_ = (DynamicObject) dynamicObjectObject;
                if (ObjectAttributeNode.isHiddenKey(keyObject)) {
                    return readDirectHidden(dynamicObjectObject_, keyObject, DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                }
                if (!ObjectAttributeNode.isHiddenKey(keyObject)) {
                    return read(dynamicObjectObject_, keyObject, this, CastToTruffleStringNode.getUncached(), DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, dynamicObjectObject, keyObject);
        }

        @TruffleBoundary
        @Override
        public Object execute(Object dynamicObjectObject, TruffleString keyObject) {
            if (dynamicObjectObject instanceof DynamicObject) {
                DynamicObject dynamicObjectObject_ = (DynamicObject) dynamicObjectObject;
                if (ObjectAttributeNode.isHiddenKey(keyObject)) {
                    return readDirectHidden(dynamicObjectObject_, keyObject, DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                }
                if (!ObjectAttributeNode.isHiddenKey(keyObject)) {
                    return read(dynamicObjectObject_, keyObject, this, CastToTruffleStringNode.getUncached(), DYNAMIC_OBJECT_LIBRARY_.getUncached(dynamicObjectObject_));
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, dynamicObjectObject, keyObject);
        }

        /**
         * Reports MEGAMORPHIC, since this variant keeps no caches.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false keeps the singleton from being inserted into any tree, which lets one
         * instance serve all callers.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
