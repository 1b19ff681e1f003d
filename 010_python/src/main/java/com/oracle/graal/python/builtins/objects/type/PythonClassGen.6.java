/*
 * Supplies the Truffle library exports for PythonClass receivers. The first is an uncached
 * InteropLibrary that forwards each interop message to the matching method on PythonAbstractObject
 * or PythonClass, passing uncached helper nodes and profiles. The second is a PythonObjectLibrary
 * export whose cached node specializes getLazyPythonClass. That node keeps its specialization bits
 * in state_ and exclude_. Its fast path reads them without locking; on a miss it leaves compiled
 * code and calls getLazyPythonClassAndSpecialize, which under the node lock either caches one
 * constant class or switches to the generic path for good. getCost reports the same bits.
 */
package com.oracle.graal.python.builtins.objects.type;

import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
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
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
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
import com.oracle.truffle.api.source.SourceSection;
import com.oracle.truffle.api.utilities.TriState;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonClass.class)
final class PythonClassGen {
    /**
     * Factories resolved once, when the class initializes, and shared by every export below.
     * getUncached yields an instance with no per-site caching, while createDispatched builds a
     * node that caches up to the given number of receiver kinds.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);


    /**
     * Export of InteropLibrary for PythonClass receivers; only the uncached implementation appears
     * here.
     */
    @GeneratedBy(PythonClass.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        /**
         * Used where no node tree holds a cached library. Each method is a TruffleBoundary, so it
         * is never inlined into compiled code. Each one checks accepts, casts the receiver and
         * passes uncached nodes, so the receiver methods can run the same logic they use with
         * cached nodes.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * The two ConditionProfile.getUncached arguments record no branch history, so both
             * conditions inside asTimeZone run unprofiled.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is to PythonAbstractObject because this message and the ones up to
                // isIdenticalOrUndefined are answered by the base type. From isMetaObject onward
                // the cast is to PythonClass.
                return ((PythonAbstractObject) receiver).asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // GetClassNode.getUncached gives getMetaObject a way to read the receiver's Python
                // class without a cached node.
                return ((PythonAbstractObject) receiver).getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The identity hash is computed with the uncached node behind the id builtin, so
                // interop identity follows the same numbering as Python identity.
                return ((PythonAbstractObject) receiver).identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The interop library here is the generic uncached one, while the
                // PythonObjectLibrary is the uncached instance for this particular receiver.
                return ((PythonAbstractObject) receiver).isIdenticalOrUndefined(other,
                                INTEROP_LIBRARY_.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Messages from here on rely on the receiver being a class, hence the narrower
                // PythonClass cast.
                return ((PythonClass) receiver).isMetaObject();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMetaInstance(Object receiver, Object instance) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The object library and subtype node let the class compare the candidate
                // instance's class against itself.
                return ((PythonClass) receiver).isMetaInstance(instance,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMetaSimpleName(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonClass) receiver).getMetaSimpleName();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMetaQualifiedName(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonClass) receiver).getMetaQualifiedName();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public SourceSection getSourceLocation(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // findSourceSection is recomputed on every call and handed to the receiver, so
                // getSourceLocation and hasSourceLocation answer from the same lookup.
                return ((PythonClass) receiver).getSourceLocation(PythonClass.findSourceSection((PythonClass) receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasSourceLocation(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonClass) receiver).hasSourceLocation(PythonClass.findSourceSection((PythonClass) receiver));
            }
        }
    }

    /**
     * Export of PythonObjectLibrary that registers PythonClass as the receiver class.
     */
    @GeneratedBy(PythonClass.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PythonClass.class, false);
        }

        /**
         * Returns a fresh uncached instance on each call. The instanceof assertion only runs when
         * assertions are enabled.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PythonClass;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * Each call creates a new Cached node whose state_ and exclude_ start at zero, so its
         * first getLazyPythonClass call always goes through specialization.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PythonClass;
            return new Cached();
        }

        /**
         * Cached library node. Its getLazyPythonClass chooses between a constant-class path
         * guarded by shape and assumption and a generic path that reads the class each time.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0 marks the constant-class specialization as active and bit 1 the generic one.
             * The field is volatile so the lock-free read in getLazyPythonClass sees fields
             * written under the lock before the state was published.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Bit 0 is set once the constant-class specialization has been given up. In the shown
             * code it is never cleared, so that specialization is not tried again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * DynamicObjectLibrary shared by both specializations. It is inserted lazily under the
             * lock the first time either path is installed.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;        @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;

            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;

            @Node.Child private IsExpressionNode.IsNode isNode;

            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Holds the class weakly so this cache does not keep it alive. After collection, get
             * returns null, the fast-path guard fails and the call falls through to
             * respecialization.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;

            /**
             * The receiver must have exactly this shape for the cached class to be returned.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;

            /**
             * Single-context assumption captured at specialization. Once it is invalid, the
             * constant-class path is removed on the next call.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;

            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;        @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;

            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;

            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;

            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;        @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;

            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;

            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;

            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;        @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;        @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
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

            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;

            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getDict_getConstant_weakDictGen__;
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<PythonManagedClass> getDict_getConstant_weakCachedManagedClassGen__;        @CompilerDirectives.CompilationFinal private Assumption getConstant_assumption0_;

            Cached() {
            }

            /**
             * Only PythonClass instances are accepted. The assertion checks that such receivers do
             * not use dynamic dispatch; otherwise this static export would be the wrong
             * implementation for them.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PythonClass) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PythonClass;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The node must sit under a RootNode before it runs; the specializer inserts
                // children and takes the node lock.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                // State is read once into a local, so every check below works on the same snapshot
                // even if another thread respecializes meanwhile.
                long state = state_;
                // bit 0: constant class specialization, bit 1: generic python class specialization
                if ((state & 1L) != 0L) {
                    // An invalid assumption makes the cached class unusable. The code leaves
                    // compiled code, calls removeGetConstantClass_ and specializes again from
                    // scratch.
                    if (!Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeGetConstantClass_();
                        return getLazyPythonClassAndSpecialize(pythonClass);
                    }
                    // All guards must hold: the weakly held class is still reachable, the shape
                    // matches the cached one and hasInitialClass is true. If any fails, control
                    // falls to the generic check and then to respecialization.
                    Object klass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                    if (klass != null && klass != null && pythonClass.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_
                                    && PythonObject.GetLazyPythonClass.hasInitialClass(pythonClass, dylib)) {
                        return PythonObject.GetLazyPythonClass.getConstantClass(pythonClass, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass);
                    }
                }
                // Generic path: reads the class through dylib on every call, with no shape or
                // identity guard.
                if ((state & 2L) != 0L) {
                    return PythonObject.GetLazyPythonClass.getPythonClass(pythonClass, dylib);
                }
                // Reached on the first call, or when the constant guards fail and the generic path
                // is not active. Compiled code that assumed the current state is invalidated.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(pythonClass);
            }

            /**
             * Runs under the node lock, and the state is read again because another thread may
             * have specialized between the caller's read and lock acquisition. hasLock tracks
             * whether the finally block still has to unlock.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long oldState = state_;
                    int oldExclude = exclude_;
                    Object definedClass = null;
                    // The constant path is attempted only while exclude bit 0 is clear.
                    if ((oldExclude & 1) == 0) {
                        boolean localDuplicateFound = false;
                        // Reuses an existing cache entry when its guards hold for this object and
                        // its assumption is absent or still valid. This covers a concurrent thread
                        // having installed it already.
                        if ((oldState & 1L) != 0L) {
                            definedClass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (definedClass != null && definedClass != null && object.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_) {
                                if (PythonObject.GetLazyPythonClass.hasInitialClass(object, this.dylib)) {
                                    if (this.getConstantClass_assumption0_ == null) {
                                        localDuplicateFound = true;
                                    } else if (Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                                        localDuplicateFound = true;
                                    }
                                }
                            }
                        }
                        // Builds a candidate entry: a weak reference to the object's initial
                        // class, its current shape and a dispatched DynamicObjectLibrary limited
                        // to 4 cached kinds.
                        if (!localDuplicateFound) {
                            TruffleWeakReference<Object> localLazyClassRef = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(object));
                            definedClass = localLazyClassRef.get();
                            if (definedClass != null && definedClass != null) {
                                Shape localLazyClassShape = object.getShape();
                                if (object.getShape() == localLazyClassShape) {
                                    DynamicObjectLibrary localDylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(object, localDylib)) {
                                        Assumption localConstantClassAssumption = PythonAbstractObject.singleContextAssumption();
                                        // Installs the entry only if the single-context assumption
                                        // is valid and bit 0 is not already set, so at most one
                                        // constant class is cached per node.
                                        if (Assumption.isValidAssumption(localConstantClassAssumption) && (oldState & 1L) == 0L) {
                                            this.getLazyPythonClass_getConstantClass_weakKlassGen__ = localLazyClassRef;
                                            // An existing dylib is kept. The freshly inserted
                                            // local one is stored only when the field is still
                                            // null.
                                            if (this.dylib == null) {
                                                this.dylib = super.insert(localDylib);
                                            }
                                            this.getLazyPythonClass_getConstantClass_cachedShape_ = localLazyClassShape;
                                            this.getConstantClass_assumption0_ = localConstantClassAssumption;
                                            // Bit 0 is published after the class, shape and
                                            // assumption fields are written. A lock-free reader
                                            // that sees the bit through the volatile read
                                            // therefore also sees those fields.
                                            state_ = oldState |= 1L;
                                            localDuplicateFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the class is read and hasLock is cleared, so
                        // the finally block does not unlock a second time.
                        if (localDuplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(object, this.dylib, getLazyPythonClass_getConstantClass_cachedShape_, definedClass);
                        }
                    }
                    // Fallback when the constant path is excluded or could not be installed, for
                    // example because the class reference was empty, hasInitialClass failed, the
                    // assumption was invalid, or a different entry already occupied bit 0.
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Switches to the generic path permanently: bit 0 is excluded and cleared and
                    // bit 1 is set. For example, state 1 and exclude 0 become state 2 and exclude
                    // 1.
                    exclude_ = oldExclude |= 1;
                    oldState &= ~1L;
                    state_ = oldState |= 2L;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(object, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is derived from the two specialization bits. With x = state & 3, x = 0 means
             * UNINITIALIZED and a single set bit (x & (x - 1) == 0, for x = 1 or 2) means
             * MONOMORPHIC. x = 3 gives 3 & 2 = 2, which means POLYMORPHIC, but the specializer
             * shown clears bit 0 whenever it sets bit 1.
             */
            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                long state = state_;
                if ((state & 3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 3L & (state & 3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
