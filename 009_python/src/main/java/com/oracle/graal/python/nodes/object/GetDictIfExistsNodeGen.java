/*
 * Finds the attribute dictionary (a PDict) of a value. It chooses among six cases and records each
 * active case as one bit in stateBits. Both execute methods try the active cases in a fixed order:
 * a single cached shape that has no dict, any shape that has no dict, a constant dict cached for
 * one weakly held object, the dynamic object library, native objects, and finally everything else.
 * When no active case matches, they fall through to executeAndSpecialize, which picks the first
 * case that applies, builds its cache, sets its bit and runs it. Broader cases clear the narrower
 * ones they cover, and the Uncached variant checks the cases directly on every call without
 * caching.
 */
package com.oracle.graal.python.nodes.object;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(GetDictIfExistsNode.class)
public final class GetDictIfExistsNodeGen extends GetDictIfExistsNode {

    /**
     * These field handles allow compare-and-set on the two cache fields, so when threads race to
     * specialize, only one cache object is published and the losers retry.
     */
    static final InlineSupport.ReferenceField<GetNoDictCachedShapeData> GET_NO_DICT_CACHED_SHAPE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getNoDictCachedShape_cache", GetNoDictCachedShapeData.class);
    static final InlineSupport.ReferenceField<GetConstantData> GET_CONSTANT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getConstant_cache", GetConstantData.class);
    /**
     * Single shared instance that getUncached returns to every caller.
     */
    private static final Uncached UNCACHED = new Uncached();
    /**
     * Resolved once: the cached path creates a dispatched library from it, and Uncached asks it
     * for the uncached library.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Bit layout: 0b1 cached shape without dict, 0b10 any shape without dict, 0b100 constant dict,
     * 0b1000 dynamic object library, 0b10000 native object, 0b100000 other values; 0 means nothing
     * has been specialized yet.
     */
    @CompilerDirectives.CompilationFinal private int stateBits;

    /**
     * Stays null until the cached-shape case is specialized, and is set back to null when
     * getNoDict replaces that case.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private GetNoDictCachedShapeData getNoDictCachedShape_cache;
    /**
     * Stays null until the constant case is specialized, and is cleared when doPythonObject
     * replaces that case.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private GetConstantData getConstant_cache;

    /**
     * Written only when doPythonObject is activated; before that it stays null.
     */
    @Node.Child private DynamicObjectLibrary pythonObjectDylib;
    /**
     * Groups the three child nodes the native path needs, so they are published together in one
     * write.
     */
    @Node.Child private NativeObjectData nativeObjectCache;

    private GetDictIfExistsNodeGen() {
    }

    /**
     * Refuses doOther for a PythonObject while 0b1000 is clear, and for a native object while
     * 0b10000 is clear, so that such values fall through to executeAndSpecialize and get a
     * specialization of their own type.
     */
    private boolean fallbackGuard(int state, Object value) {
        if ((state & 0b1000) == 0 /* !doPythonObject(PythonObject, DynamicObjectLibrary) */ && value instanceof PythonObject) {
            return false;
        }
        if ((state & 0b10000) == 0 /* !doNativeObject(PythonAbstractNativeObject, PythonToNativeNode, NativeToPythonNode, PCallCapiFunction) */ && value instanceof PythonAbstractNativeObject) {
            return false;
        }
        return true;
    }

    @Override
    public PDict execute(Object value) {
        // Reads the bits once, so every test below sees the same snapshot even if another thread
        // respecializes meanwhile.
        int state = stateBits;
        if (state != 0 /* is-active */) {
            // The mask 0b1111 covers the four cases that take a PythonObject; if none is active,
            // the type test is skipped.
            if ((state & 0b1111) != 0 /* is-active execute(PythonObject) */ && value instanceof PythonObject) {
                PythonObject pythonObject = (PythonObject) value;
                if ((state & 0b0001) != 0 /* is-active getNoDictCachedShape(PythonObject, Shape) */) {
                    GetNoDictCachedShapeData s0_ = getNoDictCachedShape_cache;
                    // The hit test is only a Shape identity comparison; hasNoDict is evaluated
                    // again only inside the assertion, as a consistency check.
                    if (s0_ != null && (pythonObject.getShape() == s0_.cachedShape)) {
                        assert DSLSupport.assertIdempotence(hasNoDict(s0_.cachedShape));
                        return getNoDictCachedShape(pythonObject, s0_.cachedShape);
                    }
                }
                // Unlike the cached-shape case, this evaluates hasNoDict on each call's shape, so
                // it covers any number of shapes.
                if ((state & 0b0010) != 0 /* is-active getNoDict(PythonObject) */ && (hasNoDict(pythonObject.getShape()))) {
                    return getNoDict(pythonObject);
                }
                if ((state & 0b0100) != 0 /* is-active getConstant(PythonObject, PythonObject, PDict) */) {
                    GetConstantData s2_ = getConstant_cache;
                    if (s2_ != null) {
                        // The weak reference may already be cleared if the object was collected; a
                        // null result then skips this case.
                        PythonObject cachedObject__ = s2_.weakCachedObject.get();
                        assert DSLSupport.assertIdempotence(isSingleContext());
                        // Requires the very same object, and dictIsConstant must still hold for it
                        // on each call, not just when the entry was created.
                        if (cachedObject__ != null && pythonObject == cachedObject__ && dictIsConstant(cachedObject__)) {
                            PDict dict__ = s2_.weakDict.get();
                            // The dict is also held weakly, so it may have been collected too, in
                            // which case the lookup moves on.
                            if (dict__ != null && dict__ != null) {
                                return getConstant(pythonObject, cachedObject__, dict__);
                            }
                        }
                    }
                }
                if ((state & 0b1000) != 0 /* is-active doPythonObject(PythonObject, DynamicObjectLibrary) */) {
                    DynamicObjectLibrary pythonObjectDylib_ = this.pythonObjectDylib;
                    // A null library means the field is not yet visible here, so this case is
                    // skipped and the value reaches respecialization.
                    if (pythonObjectDylib_ != null) {
                        return doPythonObject(pythonObject, pythonObjectDylib_);
                    }
                }
            }
            // A native value reaches this branch only if the PythonObject branch above did not
            // take it, and then only once 0b10000 is active.
            if ((state & 0b10000) != 0 /* is-active doNativeObject(PythonAbstractNativeObject, PythonToNativeNode, NativeToPythonNode, PCallCapiFunction) */ && value instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) value;
                NativeObjectData s4_ = nativeObjectCache;
                if (s4_ != null) {
                    return doNativeObject(nativeObject, s4_.toSulong, s4_.toJava, s4_.callGetDict);
                }
            }
            if ((state & 0b100000) != 0 /* is-active doOther(Object) */ && fallbackGuard(state, value)) {
                return doOther(value);
            }
        }
        // The state is about to change, so any compiled code that assumed the old state is
        // invalidated and execution continues in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Overload for values already typed as PythonObject; its mask 0b101111 leaves out the native
     * bit, because that case cannot match here.
     */
    @Override
    public PDict execute(PythonObject value) {
        int state = stateBits;
        if ((state & 0b101111) != 0 /* is-active execute(PythonObject) || execute(Object) */) {
            if ((state & 0b1111) != 0 /* is-active execute(PythonObject) */) {
                if ((state & 0b0001) != 0 /* is-active getNoDictCachedShape(PythonObject, Shape) */) {
                    GetNoDictCachedShapeData s0_ = getNoDictCachedShape_cache;
                    if (s0_ != null && (value.getShape() == s0_.cachedShape)) {
                        assert DSLSupport.assertIdempotence(hasNoDict(s0_.cachedShape));
                        return getNoDictCachedShape(value, s0_.cachedShape);
                    }
                }
                if ((state & 0b0010) != 0 /* is-active getNoDict(PythonObject) */ && (hasNoDict(value.getShape()))) {
                    return getNoDict(value);
                }
                if ((state & 0b0100) != 0 /* is-active getConstant(PythonObject, PythonObject, PDict) */) {
                    GetConstantData s2_ = getConstant_cache;
                    if (s2_ != null) {
                        PythonObject cachedObject__ = s2_.weakCachedObject.get();
                        assert DSLSupport.assertIdempotence(isSingleContext());
                        if (cachedObject__ != null && value == cachedObject__ && dictIsConstant(cachedObject__)) {
                            PDict dict__ = s2_.weakDict.get();
                            if (dict__ != null && dict__ != null) {
                                return getConstant(value, cachedObject__, dict__);
                            }
                        }
                    }
                }
                if ((state & 0b1000) != 0 /* is-active doPythonObject(PythonObject, DynamicObjectLibrary) */) {
                    DynamicObjectLibrary pythonObjectDylib_ = this.pythonObjectDylib;
                    if (pythonObjectDylib_ != null) {
                        return doPythonObject(value, pythonObjectDylib_);
                    }
                }
            }
            // When 0b1000 is clear, fallbackGuard refuses any PythonObject, so doOther runs here
            // only in the narrow window where doPythonObject is active but its library field reads
            // null.
            if ((state & 0b100000) != 0 /* is-active doOther(Object) */ && fallbackGuard(state, value)) {
                return doOther(value);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Tries the cases in the same order as execute and activates the first one that applies; it
     * also clears any narrower cache that a broader case replaces.
     */
    private PDict executeAndSpecialize(Object value) {
        int state = stateBits;
        if (value instanceof PythonObject) {
            PythonObject pythonObject = (PythonObject) value;
            // Once getNoDict is active it covers every dict-less shape, so a per-shape entry is
            // never created again.
            if ((state & 0b0010) == 0 /* doesn't contain getNoDict(PythonObject) */) {
                // The loop repeats only when the compare-and-set below loses to another thread.
                while (true) {
                    int count0_ = 0;
                    GetNoDictCachedShapeData s0_ = GET_NO_DICT_CACHED_SHAPE_CACHE_UPDATER.getVolatile(this);
                    GetNoDictCachedShapeData originalCachedData = s0_;
                    if (s0_ != null) {
                        if (pythonObject.getShape() == s0_.cachedShape) {
                            assert DSLSupport.assertIdempotence(hasNoDict(s0_.cachedShape));
                        } else {
                            // An existing entry for a different shape counts toward the limit of
                            // one entry. For example, after shape A is cached, a dict-less object
                            // with shape B finds no room, and the code below switches the state
                            // from 0b0001 to 0b0010.
                            count0_++;
                            s0_ = null;
                        }
                    }
                    if (s0_ == null && count0_ < 1) {
                        Shape cachedShape__ = pythonObject.getShape();
                        // The shape is read again because the guard uses the same expression as
                        // the fast path.
                        if (pythonObject.getShape() == cachedShape__ && hasNoDict(cachedShape__)) {
                            s0_ = new GetNoDictCachedShapeData();
                            Objects.requireNonNull(cachedShape__, "Specialization 'getNoDictCachedShape(PythonObject, Shape)' cache 'cachedShape' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.cachedShape = cachedShape__;
                            // Publishes the entry only if the cache still holds the value read at
                            // the top of this pass; otherwise it rereads and retries.
                            if (!GET_NO_DICT_CACHED_SHAPE_CACHE_UPDATER.compareAndSet(this, originalCachedData, s0_)) {
                                continue;
                            }
                            state = state | 0b0001 /* add getNoDictCachedShape(PythonObject, Shape) */;
                            this.stateBits = state;
                        }
                    }
                    if (s0_ != null) {
                        return getNoDictCachedShape(pythonObject, s0_.cachedShape);
                    }
                    break;
                }
            }
            // Covers a second dict-less shape, or any dict-less shape when the single-shape slot
            // cannot be used; the per-shape entry and its bit are dropped together.
            if ((hasNoDict(pythonObject.getShape()))) {
                this.getNoDictCachedShape_cache = null;
                state = (state & 0xfffffffe /* remove getNoDictCachedShape(PythonObject, Shape) */) | 0b0010 /* add getNoDict(PythonObject) */;
                this.stateBits = state;
                return getNoDict(pythonObject);
            }
            PDict dict = null;
            PythonObject cachedObject = null;
            // Once doPythonObject is active it handles every PythonObject, so constant entries are
            // not created again.
            if ((state & 0b1000) == 0 /* doesn't contain doPythonObject(PythonObject, DynamicObjectLibrary) */) {
                while (true) {
                    int count2_ = 0;
                    GetConstantData s2_ = GET_CONSTANT_CACHE_UPDATER.getVolatile(this);
                    GetConstantData originalCachedData = s2_;
                    if (s2_ != null) {
                        cachedObject = s2_.weakCachedObject.get();
                        assert DSLSupport.assertIdempotence(isSingleContext());
                        if (cachedObject != null && pythonObject == cachedObject && dictIsConstant(cachedObject)) {
                            dict = s2_.weakDict.get();
                            // Both operands test the same weak referent, so this reduces to a
                            // single null check: a collected dict counts the entry as used but
                            // unusable.
                            if (dict == null || dict == null) {
                                count2_++;
                                s2_ = null;
                            }
                        } else {
                            // A different object, a cleared reference, or a dict that is no longer
                            // constant fills the one-entry limit. For example, after object o1 is
                            // cached, a call for o2 goes to the library case, and the state
                            // changes from 0b0100 to 0b1000.
                            count2_++;
                            s2_ = null;
                        }
                    }
                    if (s2_ == null && count2_ < 1) {
                        // The constant case is tried only when isSingleContext holds; otherwise
                        // PythonObject values go straight to the library case.
                        if (isSingleContext()) {
                            // Weak references keep the cache from holding the object or its dict
                            // alive.
                            TruffleWeakReference<PythonObject> weakCachedObject__ = new TruffleWeakReference<>(pythonObject);
                            cachedObject = weakCachedObject__.get();
                            if (cachedObject != null && pythonObject == cachedObject && dictIsConstant(cachedObject)) {
                                // The dict is looked up once through getDictUncached, and later
                                // hits return it without another lookup.
                                TruffleWeakReference<PDict> weakDict__ = new TruffleWeakReference<>(getDictUncached(pythonObject));
                                dict = weakDict__.get();
                                if (dict != null && dict != null) {
                                    s2_ = new GetConstantData();
                                    s2_.weakDict = weakDict__;
                                    s2_.weakCachedObject = weakCachedObject__;
                                    if (!GET_CONSTANT_CACHE_UPDATER.compareAndSet(this, originalCachedData, s2_)) {
                                        continue;
                                    }
                                    state = state | 0b0100 /* add getConstant(PythonObject, PythonObject, PDict) */;
                                    this.stateBits = state;
                                }
                            }
                        }
                    }
                    if (s2_ != null) {
                        return getConstant(pythonObject, cachedObject, dict);
                    }
                    break;
                }
            }
            {
                // The dispatched library, with a limit of 4, is inserted as a child so that it is
                // adopted by this node.
                DynamicObjectLibrary dylib__ = super.insert((DYNAMIC_OBJECT_LIBRARY.createDispatched(4)));
                Objects.requireNonNull(dylib__, "Specialization 'doPythonObject(PythonObject, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the library's initialization before the field write, so a
                // thread that reads the field sees a fully built library.
                VarHandle.storeStoreFence();
                this.pythonObjectDylib = dylib__;
                // The constant entry is cleared here because the library case also covers that
                // object from now on.
                this.getConstant_cache = null;
                state = (state & 0xfffffffb /* remove getConstant(PythonObject, PythonObject, PDict) */) | 0b1000 /* add doPythonObject(PythonObject, DynamicObjectLibrary) */;
                this.stateBits = state;
                return doPythonObject(pythonObject, dylib__);
            }
        } else if (value instanceof PythonAbstractNativeObject) {
            PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) value;
            {
                // The holder and all three children are built first and published with a single
                // write, after the fence.
                NativeObjectData s4_ = super.insert((new NativeObjectData()));
                {
                    CApiTransitions.PythonToNativeNode toSulong__ = s4_.insert((CApiTransitionsFactory.PythonToNativeNodeGen.create()));
                    Objects.requireNonNull(toSulong__, "Specialization 'doNativeObject(PythonAbstractNativeObject, PythonToNativeNode, NativeToPythonNode, PCallCapiFunction)' cache 'toSulong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s4_.toSulong = toSulong__;
                    CApiTransitions.NativeToPythonNode toJava__ = s4_.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                    Objects.requireNonNull(toJava__, "Specialization 'doNativeObject(PythonAbstractNativeObject, PythonToNativeNode, NativeToPythonNode, PCallCapiFunction)' cache 'toJava' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s4_.toJava = toJava__;
                    CExtNodes.PCallCapiFunction callGetDict__ = s4_.insert((CExtNodes.PCallCapiFunction.create()));
                    Objects.requireNonNull(callGetDict__, "Specialization 'doNativeObject(PythonAbstractNativeObject, PythonToNativeNode, NativeToPythonNode, PCallCapiFunction)' cache 'callGetDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s4_.callGetDict = callGetDict__;
                    VarHandle.storeStoreFence();
                    this.nativeObjectCache = s4_;
                    state = state | 0b10000 /* add doNativeObject(PythonAbstractNativeObject, PythonToNativeNode, NativeToPythonNode, PCallCapiFunction) */;
                    this.stateBits = state;
                    return doNativeObject(nativeObject, toSulong__, toJava__, callGetDict__);
                }
            }
        } else {
            // Any value that is neither a PythonObject nor a native object goes to doOther.
            state = state | 0b100000 /* add doOther(Object) */;
            this.stateBits = state;
            return doOther(value);
        }
    }

    /**
     * Reports the cost from the number of active bits.
     */
    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) clears the lowest set bit, so the result is zero only when
            // exactly one bit is set. For example, 0b1000 gives MONOMORPHIC and 0b1010 gives
            // POLYMORPHIC.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Each call returns a new node with no active cases.
     */
    @NeverDefault
    public static GetDictIfExistsNode create() {
        return new GetDictIfExistsNodeGen();
    }

    /**
     * Returns the shared Uncached instance, not a new node.
     */
    @NeverDefault
    public static GetDictIfExistsNode getUncached() {
        return UNCACHED;
    }

    /**
     * Holds the one Shape this case matches. The field is compilation-final, so compiled code
     * treats it as a constant.
     */
    @GeneratedBy(GetDictIfExistsNode.class)
    @DenyReplace
    private static final class GetNoDictCachedShapeData implements DSLSupport.SpecializationDataNode {

        @CompilerDirectives.CompilationFinal Shape cachedShape;

        GetNoDictCachedShapeData() {
        }
    }

    /**
     * Holds both the cached object and its dict through weak references, and each read can return
     * null.
     */
    @GeneratedBy(GetDictIfExistsNode.class)
    @DenyReplace
    private static final class GetConstantData implements DSLSupport.SpecializationDataNode {

        @CompilerDirectives.CompilationFinal TruffleWeakReference<PDict> weakDict;
        @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonObject> weakCachedObject;

        GetConstantData() {
        }
    }

    /**
     * Extends Node so that its three children are adopted under it; it reports NONE so that it
     * adds no cost of its own.
     */
    @GeneratedBy(GetDictIfExistsNode.class)
    @DenyReplace
    private static final class NativeObjectData extends Node implements DSLSupport.SpecializationDataNode {

        @Node.Child CApiTransitions.PythonToNativeNode toSulong;
        @Node.Child CApiTransitions.NativeToPythonNode toJava;
        @Node.Child CExtNodes.PCallCapiFunction callGetDict;

        NativeObjectData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Keeps no state: every call runs the type checks again, and the cached-shape and constant
     * cases are never used.
     */
    @GeneratedBy(GetDictIfExistsNode.class)
    @DenyReplace
    private static final class Uncached extends GetDictIfExistsNode {

        @Override
        @CompilerDirectives.TruffleBoundary
        public PDict execute(Object value) {
            if (value instanceof PythonObject) {
                PythonObject pythonObject = (PythonObject) value;
                // A dict-less shape is answered directly, before any library is fetched.
                if ((hasNoDict(pythonObject.getShape()))) {
                    return getNoDict(pythonObject);
                }
                DynamicObjectLibrary dylib__ = GetDictIfExistsNodeGen.DYNAMIC_OBJECT_LIBRARY.getUncached();
                return doPythonObject(pythonObject, dylib__);
            }
            // The native path uses the uncached transition nodes and the uncached C API call node.
            if (value instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) value;
                CApiTransitions.PythonToNativeNode toSulong__ = CApiTransitionsFactory.PythonToNativeNodeGen.getUncached();
                CApiTransitions.NativeToPythonNode toJava__ = CApiTransitionsFactory.NativeToPythonNodeGen.getUncached();
                CExtNodes.PCallCapiFunction callGetDict__ = CExtNodes.PCallCapiFunction.getUncached();
                return doNativeObject(nativeObject, toSulong__, toJava__, callGetDict__);
            }
            // Every remaining value goes to doOther, with no guard.
            return doOther(value);
        }

        /**
         * The same dict-less check as above, followed by the uncached library, with no type test
         * needed.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public PDict execute(PythonObject value) {
            if ((hasNoDict(value.getShape()))) {
                return getNoDict(value);
            }
            DynamicObjectLibrary dylib__ = GetDictIfExistsNodeGen.DYNAMIC_OBJECT_LIBRARY.getUncached();
            return doPythonObject(value, dylib__);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * The shared instance must not be inserted into a node tree, so it refuses adoption.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
