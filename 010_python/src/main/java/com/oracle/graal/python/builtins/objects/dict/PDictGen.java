/*
 * Wires dict objects into two node libraries and implements the cached version of one of them. The
 * static block registers both exports when the class loads. In the cached variant, each operation
 * first reads the bitmask `state_`. If a matching specialization bit is set and its guards hold,
 * it runs directly with child nodes inserted earlier. Otherwise it leaves compiled code, takes the
 * node lock, inserts the needed child nodes, records the new bit and then runs. One long holds the
 * bits for class lookup (0–1), `isSequence` (2) and length (3–4), while `exclude_` records
 * specializations that have been given up.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PDict.class)
final class PDictGen {

    /**
     * Each factory is resolved once at class initialization; the `createDispatched` calls below
     * build child libraries from these, with a limit of 4 for the object library and 1 for the
     * Python object library.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registering here means a lookup of `PythonObjectLibrary` or `InteropLibrary` for a
        // `PDict` receiver finds these exports once this class has been initialized.
        LibraryExport.register(PDict.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Only a holder for nested types and static state, so it is never instantiated.
     */
    private PDictGen() {
    }

    @GeneratedBy(PDict.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Binds this export to `PDict` receivers; the `false` flag means it is not registered
            // as a default export.
            super(PythonObjectLibrary.class, PDict.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PDict;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PDict;
            return new PDictGen.PythonObjectLibraryExports.Cached();
        }

        @GeneratedBy(PDict.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Active specialization bits: written only while holding the lock, but read without it
             * on the fast paths, hence volatile.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0 set means the constant-class path must not be installed again by
             * `getLazyPythonClassAndSpecialize`.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both class-lookup paths and inserted at most once, on whichever path
             * specializes first.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * A single profile handed to both length specializations.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PythonObjectLibrary methodLib;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Held weakly so the cache does not keep the class alive; once `get()` returns null
             * the constant-class guard fails and lookup goes to the specializer.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Compared by identity against the receiver's shape on every constant-class hit.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * When this assumption is no longer valid, the fast path drops bit 0 and specializes
             * again.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @Node.Child private HashingStorageLibrary lengthWithState_builtin_storageLib_;
            @Node.Child private IsBuiltinClassProfile lengthWithState_builtin_profile_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic lengthWithState_builtin_lookupSelf_;
            @Node.Child private LookupAttributeInMRONode.Dynamic lengthWithState_builtin_lookupDict_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithState_subclassed_hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithState_subclassed_ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithState_subclassed_lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PDict) || PDictGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PDict;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // bit 0: constant-class specialization, bit 1: generic class lookup
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        // An invalidated assumption clears bit 0 and re-runs specialization, which
                        // checks the current assumption again before caching anything.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(dict);
                        }
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // A hit needs a live weak reference, the exact cached shape, and the
                        // initial class still being present. Two dicts sharing one shape both
                        // return the cached class without reading it from the object.
                        if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && dict.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(dict, dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(dict, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    if ((state & 0b10) != 0) {
                        // Generic lookup reads the class from the object through `dylib`, with no
                        // shape guard.
                        return PythonObject.GetLazyPythonClass.getPythonClass(dict, dylib);
                    }
                }
                // No active specialization matched: invalidate compiled code and specialize in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(dict);
            }

            private Object getLazyPythonClassAndSpecialize(PythonObject object) {
                // State and exclusion are re-read under the lock, so a specialization installed
                // meanwhile by another thread is seen.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    if ((exclude & 1) == 0) {
                        // Becomes true when an already cached or newly installed constant-class
                        // entry matches this object.
                        boolean GetConstantClass_duplicateFound_ = false;
                        if ((state & 0b1) != 0) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            // Same guard as the fast path, plus the assumption check, so an
                            // existing entry is reused rather than duplicated.
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && object.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(object, dylib) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                GetConstantClass_duplicateFound_ = true;
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // Wraps the object's initial class in a new weak reference; the strong
                            // local below keeps it alive while the entry is built.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(object));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = object.getShape();
                                if (object.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // A fresh dispatched library is inserted just to test
                                    // `hasInitialClass`; it becomes `dylib` only if none exists
                                    // yet.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert((DynamicObjectLibrary) PDictGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(object, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        // Installs only if the assumption is valid and no constant
                                        // entry exists. A second shape therefore fails here while
                                        // bit 0 is set: it falls through to the generic path,
                                        // which clears bit 0 and excludes constant lookup from
                                        // then on.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state & 0b1) == 0) {
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (dylib == null) {
                                                dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            // The bit is published only after the weak reference,
                                            // shape and assumption fields are written, so a reader
                                            // that sees bit 0 also sees those fields.
                                            state |= 0b1;
                                            state_ = state;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (GetConstantClass_duplicateFound_) {
                            // Unlocks before the call so it runs without the lock; clearing
                            // `hasLock` keeps the `finally` block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(object, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // The generic path needs `dylib` even when the constant-class attempt never
                    // inserted it.
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) PDictGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // fall back to the generic lookup and never try the constant class again
                    exclude |= 0b1;
                    exclude_ = exclude;
                    // Replaces bit 0 with bit 1, so from here this node uses only the generic
                    // class lookup.
                    state &= ~1L;
                    state |= 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(object, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports the cost from bits 0–1 only. `s & (s - 1)` is zero when at most one bit is
             * set: 0b10 gives 0b10 & 0b01 = 0, so MONOMORPHIC; 0b11 gives 0b10, so POLYMORPHIC.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears bit 0 under the lock but leaves `exclude_` unchanged, so the next
             * specialization may try to cache a constant class again.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ &= ~1L;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                if ((state & 0b100) != 0) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return dict.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(dict);
            }

            /**
             * After the first call, `isSequence` always takes the fast path, because bit 2 is
             * never cleared in this class.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // A dispatched Python object library with limit 1 serves as the type library
                    // on every later fast-path call.
                    isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state |= 0b100;
                    state_ = state;
                    // Unlocks before delegating so the call runs without the lock; `hasLock` stops
                    // the `finally` block from unlocking again.
                    lock.unlock();
                    hasLock = false;
                    return object.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = (PDict) receiver;
                long state = state_;
                // bit 3: builtin length, bit 4: subclassed length
                if ((state & 0b11000) != 0) {
                    // The builtin path needs the cached storage library to accept the dict's
                    // current storage. The dict must also either be of the builtin class or
                    // satisfy `hasBuiltinLen` through the two lookup nodes; a storage change alone
                    // sends the call to the subclassed path or to specialization.
                    if ((state & 0b1000) != 0 && lengthWithState_builtin_storageLib_.accepts(dict.getDictStorage()) && (PDict.LengthWithState.isBuiltin(dict, lengthWithState_builtin_profile_) || PDict.LengthWithState.hasBuiltinLen(dict, lengthWithState_builtin_lookupSelf_, lengthWithState_builtin_lookupDict_))) {
                        return PDict.LengthWithState.doBuiltin(dict, threadState, lengthWithState_builtin_storageLib_, gotState, lengthWithState_builtin_profile_, lengthWithState_builtin_lookupSelf_, lengthWithState_builtin_lookupDict_);
                    }
                    if ((state & 0b10000) != 0) {
                        // The subclassed path passes this library as `plib`, plus `methodLib`,
                        // `raise` and the `hasLen`/`ltZero` profiles, to `doSubclassed`; unlike
                        // the builtin path it has no guard beyond its bit.
                        PythonObjectLibrary lengthWithState_subclassed_plib__ = this;
                        return PDict.LengthWithState.doSubclassed(dict, threadState, lengthWithState_subclassed_plib__, methodLib, gotState, lengthWithState_subclassed_hasLen_, lengthWithState_subclassed_ltZero_, raise, lengthWithState_subclassed_lib_);
                    }
                }
                // Neither length bit was set, or only bit 3 was set and its guards failed: leave
                // compiled code and specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateAndSpecialize(dict, threadState);
            }

        }

    }

}
